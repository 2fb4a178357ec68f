package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.IntegerKey
import com.alnolix.seaf.uikit.type.key.SerializableKey

/**
 * Amounts are stored as Serializable values, but the currency code must be a non-null Int.
 * MAX_AMOUNT_OF_CURRENCY uses "cash_back_max_amount_currency".
 */
object CashBackAmountScreen : Screen() {
    /**
     * Key used to grab the CashBack max amount parameter
     */
    val CASH_BACK_MAX_AMOUNT = SerializableKey("cash_back_max_amount")
    /**
     * Key used to grab the CashBack currency parameter
     */
    val CASH_BACK_CURRENCY_CODE = IntegerKey("cash_back_currency_code")
    /**
     * Key used to grab the CashBack amount parameter
     */
    val CASH_BACK_AMOUNT = SerializableKey("cash_back_amount")
    /**
     * Key used to grab the Transaction amount parameter
     */
    val AMOUNT_TRANSACTION = SerializableKey("amount_transaction")
    /**
     * Key used to grab the CashBack max amount currency parameter
     */
    val MAX_AMOUNT_OF_CURRENCY = SerializableKey("cash_back_max_amount_currency")
}
