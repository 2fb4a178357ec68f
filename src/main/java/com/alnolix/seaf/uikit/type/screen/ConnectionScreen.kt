package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.EnumKey
import com.alnolix.seaf.uikit.type.key.StringKey

/**
 * Screen containing the keys using by the connection screens
 */
object ConnectionScreen : Screen() {
    /**
     * Key used to grab the connection status from the arguments
     */
    val CONNECTION_STATUS = EnumKey("connection_status")
    /**
     * Key used to grab the logo from the arguments
     */
    val LOGO = StringKey("logo")
}
