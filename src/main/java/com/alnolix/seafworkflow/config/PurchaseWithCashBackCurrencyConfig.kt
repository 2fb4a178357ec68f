/*
 * Pairs a numeric currency code with a maximum amount and an optional cash-back maximum that
 * defaults to null.
 */
package com.alnolix.seafworkflow.config

data class PurchaseWithCashBackCurrencyConfig(
    val currencyCode: Int,
    val maxAmount: Long,
    val cashBackMaxAmount: Long? = null
)
