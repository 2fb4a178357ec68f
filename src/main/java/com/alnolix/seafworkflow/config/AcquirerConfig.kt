/*
 * Holds an acquirer's index, label and terminal ID with its per-currency amount limits.
 */
package com.alnolix.seafworkflow.config

data class AcquirerConfig(
    val index: Long,
    val label: String,
    val currencyList: List<AmountEntryCurrencyConfig>,
    val terminalId: String
)
