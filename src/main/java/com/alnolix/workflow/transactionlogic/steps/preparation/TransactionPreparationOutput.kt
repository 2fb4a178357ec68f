package com.alnolix.workflow.transactionlogic.steps.preparation

/**
 * Output data from transaction preparation steps.
 *
 * This class contains all the prepared data needed for transaction processing,
 * including validation flags, formatted timestamps, and transaction identifiers.
 *
 * @property isLimitationReach Whether the transaction sequence number has reached the limit (499)
 * @property isDoubleAuthenNeeded Whether double authentication is required based on the transaction amount
 * @property localTransactionDate Formatted local date string
 * @property localTransactionTime Formatted local time string
 * @property transactionId Current transaction sequence number
 */
data class TransactionPreparationOutput(
    val isLimitationReach: Boolean,
    val isDoubleAuthenNeeded: Boolean,
    val localTransactionDate: String,
    val localTransactionTime: String,
    val transactionId: Long
)
