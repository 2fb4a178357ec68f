package com.alnolix.workflow.transactionlogic.steps.cardholderverification

import com.alnolix.ingp.types.Amount

/**
 * transactionType is shown by the secure UI with the CVV prompt.
 */
data class RequestEnterCVVInput(
    val totalAmount: Amount,
    val transactionType: String,
)
