package com.alnolix.workflow.transactionlogic.steps.cardholderverification

import com.alnolix.ingp.types.Amount

/**
 * transactionType reaches the secure UI as scriptingSourceApplication.
 */
data class RequestEnterCVVInput(
    val totalAmount: Amount,
    val transactionType: String,
)
