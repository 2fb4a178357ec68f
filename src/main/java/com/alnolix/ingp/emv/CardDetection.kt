package com.alnolix.ingp.emv

/**
 * Detects the presence of a card on the terminal's interfaces.
 */
interface CardDetection{

    /**
     * Searches for card's presence in the active interface enabled on the parameters.
     *
     * The method will return if any card is found or when a specified timeout is reached.
     * Use [stopSearch] to stop the search for cards before the timeout.
     *
     * @param iccInterface true to enable search using the ICC sensor, false otherwise
     * @param clessInteface true to enable search using the contactless sensor, false otherwise
     * @param swipeInterface true to enable search using the mag-stripe sensor, false otherwise
     * @param timeoutMs maximum amount of time allowed to the method to run. The time is expressed in milliseconds
     */
    suspend fun searchCard(
        iccInterface: Boolean = true,
        clessInteface: Boolean = true,
        swipeInterface: Boolean = true,
        timeoutMs: Int = 30000): DetectionResult
    /**
     * Forces cancellation of the search for card
     */
    fun stopSearch()
}
