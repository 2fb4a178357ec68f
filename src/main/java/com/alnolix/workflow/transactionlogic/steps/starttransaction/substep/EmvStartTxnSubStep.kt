/*
 * Forwards a start-transaction request to the injected EmvSteps and wraps its result, giving
 * callers one input object and one output object.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.emv.EmvSteps

@Suppress("DEPRECATION")
class EmvStartTxnSubStep(private val emvSteps: EmvSteps) {
    suspend fun execute(emvStartTxnSubStepInput: EmvStartTxnSubStepInput): EmvStartTxnSubStepOutput {

        // Arguments are passed by name, so reordering input fields cannot swap values such as date
        // and time.
        val startTransactionResult = emvSteps.startTransaction(
            amount = emvStartTxnSubStepInput.emvAmount,
            transactionType = emvStartTxnSubStepInput.transactionType,
            date = emvStartTxnSubStepInput.date,
            time = emvStartTxnSubStepInput.time,
            sequenceCounter = emvStartTxnSubStepInput.transactionSequenceCounter,
            additionalData = emvStartTxnSubStepInput.additionalData
        )

        return EmvStartTxnSubStepOutput(startTransactionResult)
    }
}
