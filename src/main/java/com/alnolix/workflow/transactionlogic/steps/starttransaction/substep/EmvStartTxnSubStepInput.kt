/*
 * Carries the values EmvStartTxnSubStep reads to start an EMV transaction.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.ber.TagValues

/**
 * additionalData defaults to null, so callers may omit it.
 */
@Suppress("DEPRECATION")
data class EmvStartTxnSubStepInput(
    val emvAmount: Amount,
    val otherAmount: Amount,
    val transactionType: String,
    val transactionSequenceCounter: Int,
    val date: String,
    val time: String,
    val additionalData: TagValues? = null
)
