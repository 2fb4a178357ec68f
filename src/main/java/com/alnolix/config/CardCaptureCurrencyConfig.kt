/*
 * Per-currency card-capture limits, a transaction limit and a CVM-required limit, keyed by
 * currency index.
 */
package com.alnolix.config

data class CardCaptureCurrencyConfig(val indexOfCurrency: Long,
                              val transactionLimit: Long,
                              val cvmRequiredLimit: Long)
