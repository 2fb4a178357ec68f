package com.alnolix.ingp.uikit.impl.type

object SelectServiceScreen : Screen() {

    /**
     * The list of services to select from.
     */
    val SELECT_SERVICE_LIST = ListKey("select_service_list")

    /**
     * The selected service position.
     */
    val SELECTED_SERVICE_POSITION = IntegerKey("selected_service_position")
}
