/*
 * Serializable reply with an optional currency list and a numeric error code, each null when
 * absent.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class TransactionGetAvailableCurrenciesResponse(
        val currencies: List<Currency>? = null,
        val error: Long? = null
)
