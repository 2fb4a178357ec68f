package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.ChangeServiceFragment].
 */
object ChangeServiceScreen : Screen() {
    /**
     * This key can be used to get a list of the [com.alnolix.ingp.terminaltransactionservicebinder.type.ServiceImpl] instances.
     */
    val SELECT_SERVICE_LIST = ListKey("change_service_list")

    /**
     * This key can be used to get position of selected service on service list.
     */
    val SELECTED_SERVICE = SerializableKey("selected_service")
}
