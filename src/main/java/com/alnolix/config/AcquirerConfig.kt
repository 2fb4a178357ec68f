/*
 * Value holder for one acquirer: Long index, label, terminal id and per-currency amount settings.
 */
package com.alnolix.config

data class AcquirerConfig(val index: Long,
                          val label: String,
                          val currencyList: List<AmountEntryCurrencyConfig>,
                          val terminalId:String )
