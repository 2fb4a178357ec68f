/*
 * Groups transaction requests, responses and the done event into one serializable message in which
 * every part is optional.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so kotlinx.serialization can decode input that omits any of them;
 * the abort response is typed as ErrorCode.
 */
@Serializable
data class Transaction(
    val abortOngoingTransactionResponse: ErrorCode? = null,
    val doneEvent: TransactionDoneEvent? = null,
    val getAvailableCurrenciesResponse: TransactionGetAvailableCurrenciesResponse? = null,
    val getAvailablePaymentMeansResponse: TransactionGetAvailablePaymentMeansResponse? = null,
    val getAvailableTransactionTypesResponse: TransactionGetAvailableTransactionTypesResponse? = null,
    val recoverRequest: TransactionRecoverRequest? = null,
    val recoverResponse: TransactionRecoverResponse? = null,
    val startRequest: TransactionStartRequest? = null,
    val startResponse: TransactionStartResponse? = null
)
