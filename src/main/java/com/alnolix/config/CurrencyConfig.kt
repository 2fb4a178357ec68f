/*
 * Value record that ties a numeric currency code to an index and to amount bounds.
 */
package com.alnolix.config

data class CurrencyConfig(
    val index: Int,
    val currencyCode: Int,
    val maxAmount: Long,
    val minAmount: Long,
)
