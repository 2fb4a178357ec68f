package com.alnolix.ingp.dev.security

/**
 * The session starts with startPinEntry, and continuePinEntry is then called until an error status
 * arrives. cancelPinEntry drops the digits captured so far. Both timeouts are in seconds. pan has
 * no default because the chosen pin block format encodes it.
 */
interface PinKey {

    /**
     * The status of the key.
     */
    val status: KeyStatus

    /**
     * Start a pin-entry session.
     *
     * @param format the pin block format
     * @param pan the PAN to encode in the pin block
     * @param minPinLength the minimum amount of PIN that is required
     * @param maxPinLength the maximum amount of PIN to query
     * @param allowBypass whether the user can press bypass during pin-entry
     * @param firstKeyEntryTimeout the time to wait for the first key entry
     * @param nextKeyEntryTimeout the time to wait for the subsequent key entry
     * @param returnOnFirstKey if the user presses a key, this method can return immediately
     * @return the status of the pin-entry session
     */
    suspend fun startPinEntry(
        format: PinBlockFormat = PinBlockFormat.BLOCK_FORMAT_0,
        pan: String?,
        minPinLength: Int = 4,
        maxPinLength: Int = 12,
        allowBypass: Boolean = true,
        firstKeyEntryTimeout: Int = 30, // seconds
        nextKeyEntryTimeout: Int = 15, // seconds
        returnOnFirstKey: Boolean = false
    ): PinEntryResult

    /**
     * Continue handling pin-entry
     *
     * This method must be called and checked for its return-code until an error status is received.
     * The last status will either result in OfflinePinVerification or a Timeout.
     *
     * @return a status of the pin-entry session
     */
    suspend fun continuePinEntry(): PinEntryResult

    /**
     * Cancel pin entry
     *
     * Aborts a pin entry session disregarding whatever is captured until now.
     */
    suspend fun cancelPinEntry()

}
