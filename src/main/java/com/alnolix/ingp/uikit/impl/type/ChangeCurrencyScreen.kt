package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.setting.ChangeCurrencyFragment].
 */
object ChangeCurrencyScreen : Screen() {
    /**
     * This key can be used to get a list of the currencies.
     *
     * The key can be associated with an [CurrencyImpl] instance of a currency
     * converted by using the object [com.alnolix.ingp.terminaltransactionservicebinder.type.CurrencyConverter].
     */
    val SELECT_CURRENCY_LIST = ListKey("change_currency_list")

    /**
     * This key can be used to get position of selected currency.
     */
    val SELECTED_CURRENCY = SerializableKey("change_currency_position")
}
