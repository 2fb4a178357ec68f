package com.alnolix.ingp.uikit.impl.type

object SelectAppScreen : Screen() {
    /**
     * The list of applications.
     */
    val APPLICATION_LIST = ListKey("application_list")

    /**
     * The selected application index.
     */
    val SELECTED_APPLICATION_INDEX = IntegerKey("selected_application_index")
}
