package com.alnolix.ingp.uikit.impl.type

object SelectInvoiceScreen : Screen() {
    /**
     * The list of invoices.
     */
    val LIST_ITEM = ListKey("list_item")

    /**
     * The selected invoice position.
     */
    val SELECTED_ITEM = IntegerKey("selected_item")
}
