/*
 * Holds the prepared transaction's locale date and time text, an other amount, and the transaction
 * type as plain text.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.Amount

data class PrepareTransactionSubStepOutput(
        val transactionDateLocale: String,
        val transactionTimeLocale: String,
        val otherAmount: Amount,
        val transactionType: String
)
