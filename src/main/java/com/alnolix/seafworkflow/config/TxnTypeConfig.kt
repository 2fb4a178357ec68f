/*
 * Holds, for one transaction type, the currencies allowed for amount entry and a default.
 */
package com.alnolix.seafworkflow.config

import com.alnolix.seafworkflow.types.TransactionType

/**
 * As a data class, equality compares all three fields, including list contents element by element.
 */
data class TxnTypeConfig(val txnType: TransactionType,
                         val currencyList: List<AmountEntryCurrencyConfig>,
                         val defaultCurrency: AmountEntryCurrencyConfig)
