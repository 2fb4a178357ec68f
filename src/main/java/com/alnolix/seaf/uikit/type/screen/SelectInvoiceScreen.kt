/*
 * Adds a list key and an integer key for the selected item to Screen's keys.
 */
package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.IntegerKey
import com.alnolix.seaf.uikit.type.key.ListKey

object SelectInvoiceScreen : Screen() {
    val listItem = ListKey("list_item")
    val selectedItem = IntegerKey("selected_item")
}
