package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.ListKey
import com.alnolix.seaf.uikit.type.key.SerializableKey

/**
 * ChangeTransactionScreen also uses "selected_service", so both values in one map overwrite each
 * other.
 */
object ChangeServiceScreen : Screen() {
    /**
     * Key used to grab the list transmitted as arguments
     */
    val selectServiceList = ListKey("change_service_list")

    /**
     * Key used to grab the service selected as arguments
     */
    val selectedService = SerializableKey("selected_service")
}
