package com.alnolix.seaf.uikit

import com.alnolix.ingp.uikit.HostUiKit

/**
 * UiKit interface
 */
interface SeafHostUiKit {
    /**
     * @return the Ingenico Payment Service UiKit interface
     */
    fun getHostUiKit(): HostUiKit

    /**
     * show SEAF Connecting screen
     * @param imageLogo: URL of the image to show in the instruction message
     * @return the user action result
     */
    suspend fun showSeafConnectingScreen(imageLogo: String): ConnectionResult?

    /**
     * show SEAF Connected screen
     * @param imageLogo: URL of the image to show in the instruction message
     * @return the user action result
     */
    suspend fun showSeafConnectedScreen(imageLogo: String): ConnectionResult?

    /**
     * Display SEAF Sending screen
     *
     * @param imageLogo: URL of the image to show in the instruction message
     * @return the user action result
     */
    suspend fun showSeafSendingScreen(imageLogo: String): ConnectionResult?

    /**
     * show SEAF receiving screen
     *
     * @param imageLogo: URL of the image to show in the instruction message
     * @return the user action result
     */
    suspend fun showSeafReceivingScreen(imageLogo: String): ConnectionResult?
}
