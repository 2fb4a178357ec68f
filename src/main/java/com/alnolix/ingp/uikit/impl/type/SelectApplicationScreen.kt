/*
 * Application picker keys: app list and the chosen app as Serializable.
 */
package com.alnolix.ingp.uikit.impl.type

object SelectApplicationScreen : Screen() {
    val SELECT_APP_LIST = ListKey("select_app_list")
    val SELECTED_APP = SerializableKey("select_app")
}
