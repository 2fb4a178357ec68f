package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.ListKey
import com.alnolix.seaf.uikit.type.key.SerializableKey

/**
 * The selected currency is stored as a Serializable under "change_currency_position", not as an
 * Int.
 */
object ChangeCurrencyScreen : Screen() {
    /**
     * Key used to grab the list transmitted as arguments
     */
    val selectCurrencyList = ListKey("change_currency_list")

    /**
     * Key used to grab the currency selected as arguments
     */
    val selectedCurrency = SerializableKey("change_currency_position")
}
