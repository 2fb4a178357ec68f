package com.alnolix.ingp.uikit.impl.type

/**
 * Data keys of the merchant function selection screen
 */
object MerchantFunctionSelectScreen : Screen() {
    /**
     * Read through getData, which gives an empty list, never null.
     */
    val LIST_ITEM = ListKey("list_item")
    val SELECTED_ITEM = StringKey("selected_item")
}
