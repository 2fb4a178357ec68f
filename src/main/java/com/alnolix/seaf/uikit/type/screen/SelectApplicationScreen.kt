/*
 * Adds a list key for selectable applications and a serializable key for the chosen one.
 */
package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.ListKey
import com.alnolix.seaf.uikit.type.key.SerializableKey

object SelectApplicationScreen : Screen() {
    val selectAppList = ListKey("select_app_list")
    val selectedApp = SerializableKey("select_app")
}
