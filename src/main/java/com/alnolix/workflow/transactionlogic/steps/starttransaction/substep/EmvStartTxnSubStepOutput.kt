/*
 * Holds the start-transaction result; it defaults to null when built without arguments.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.emv.StartTransactionResult

@Suppress("DEPRECATION")
data class EmvStartTxnSubStepOutput(
    val startTransactionResult: StartTransactionResult? = null
)
