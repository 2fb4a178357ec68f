/*
 * Serializable reply with an optional error code and payment means list, both null when absent.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class TransactionGetAvailablePaymentMeansResponse(
    val error: Long? = null,
    val means: List<PaymentMeanData>? = null
)
