package com.alnolix.ingp.uikit.impl.type

object MultiHostSelectionScreen : Screen() {
    /**
     * The host list.
     */
    val HOST_LIST = ListKey("host_list")

    /**
     * The selected host positions.
     */
    val SELECTED_HOST_POSITION_LIST = ListKey("selected_host_position_list")
}
