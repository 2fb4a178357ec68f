package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.ConnectionFragment].
 */
object ConnectionScreen : Screen() {
    /**
     * This key can be used to get a value of connection status.
     */
    val CONNECTION_STATUS = EnumKey("connection_status")
}
