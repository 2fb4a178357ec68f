/*
 * Names the admin function screen's keys: its item list and selected item.
 */
package com.alnolix.ingp.uikit.impl.type

object AdminFunctionSelectScreen : Screen() {
    val LIST_ITEM = ListKey("list_item")
    val SELECTED_ITEM = StringKey("selected_item")
}
