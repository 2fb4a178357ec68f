package com.alnolix.ingp.uikit.impl.type

/**
 * Keys for choosing the default currency; the position is an index into CURRENCY_LIST.
 */
object CurrencySelectionScreen : Screen() {
    /**
     * This key can be used to get currency list to select default currency.
     */
    val CURRENCY_LIST = ListKey("currency_list")

    /**
     * This key can be used to get position of selected currency in currency list.
     */
    val SELECTED_CURRENCY_POSITION = IntegerKey("selected_currency_position")
}
