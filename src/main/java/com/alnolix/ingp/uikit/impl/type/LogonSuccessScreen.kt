package com.alnolix.ingp.uikit.impl.type

/**
 * Data keys of the logon success screen
 */
object LogonSuccessScreen : Screen() {
    /**
     * Read with getData, which gives null when absent or not a String.
     */
    val HOST_NAME = StringKey("host_name")
}
