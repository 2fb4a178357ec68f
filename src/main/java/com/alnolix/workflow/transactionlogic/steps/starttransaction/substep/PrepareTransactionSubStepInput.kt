/*
 * Carries only the transaction type into the prepare-transaction substep.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.workflow.types.TransactionType

data class PrepareTransactionSubStepInput(
        val transactionType: TransactionType
)
