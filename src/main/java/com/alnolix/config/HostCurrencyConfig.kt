package com.alnolix.config

/**
 * Holds the host and currency properties.
 *
 * @property hostIndex The index of the [HostConfig.index] to find the currencies
 * @property currencyIndex The index of the [CurrencyConfig.index] holding the currencyIndex
 */
data class HostCurrencyConfig(
    val hostIndex: Int,
    val currencyIndex: Int
)
