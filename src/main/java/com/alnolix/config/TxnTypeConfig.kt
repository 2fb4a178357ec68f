/*
 * Binds a transaction type to its selectable amount-entry currencies and default.
 */
package com.alnolix.config

import com.alnolix.workflow.types.TransactionType

data class TxnTypeConfig(
    val txnType: TransactionType,
    val currencyList: List<AmountEntryCurrencyConfig>,
    val defaultCurrency: AmountEntryCurrencyConfig
)
