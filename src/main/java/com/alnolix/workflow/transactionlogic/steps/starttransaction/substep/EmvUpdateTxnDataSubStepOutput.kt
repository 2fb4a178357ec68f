/*
 * Holds the update-transaction-data result, which is null if the object is built without
 * arguments.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.emv.UpdateTransactionDataResult

@Suppress("DEPRECATION")
data class EmvUpdateTxnDataSubStepOutput(
    val updateTransactionDataResult: UpdateTransactionDataResult? = null
)
