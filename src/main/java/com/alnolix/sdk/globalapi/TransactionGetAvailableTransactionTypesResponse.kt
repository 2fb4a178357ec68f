/*
 * Serializable reply with an optional error code and transaction type list, each null when
 * missing.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class TransactionGetAvailableTransactionTypesResponse(
    val error: Long? = null,
    val transactionTypes: List<TransactionTypeData>? = null
)
