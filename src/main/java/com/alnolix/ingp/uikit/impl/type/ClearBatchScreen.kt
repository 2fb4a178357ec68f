package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.input.ClearBatchFragment].
 */
object ClearBatchScreen : Screen() {
    /**
     * This key can be used to get host name list to show on clear batch screen.
     */
    val HOST_NAME_LIST = ListKey("host_name_list")

    /**
     * This key can be used to get selected host position list of the above [HOST_NAME_LIST] to clear batch.
     */
    val SELECTED_HOST_POSITION_LIST = ListKey("selected_host_position_list")
}
