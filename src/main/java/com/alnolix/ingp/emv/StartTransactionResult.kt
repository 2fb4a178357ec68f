package com.alnolix.ingp.emv

/**
 * Result of starting the transaction on the selected application.
 *
 * @property candidateAidList candidates left for a new selection when the application is not accepted
 */
data class StartTransactionResult(
    val error: EmvError? = null,
    val text: String? = null,
    val kernelStatus: Int? = null,
    val candidateAidList: List<CardApplication>? = null
)
