/*
 * Passes both amounts and optional extra data to EmvSteps.updateTransactionData and wraps the
 * returned result for the caller.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.emv.EmvSteps

@Suppress("DEPRECATION")
class EmvUpdateTxnDataSubStep(private val emvSteps: EmvSteps) {
    suspend fun execute(emvUpdateTxnSubStepInput: EmvUpdateTxnDataSubStepInput): EmvUpdateTxnDataSubStepOutput {

        // The call suspends until emvSteps answers; arguments are matched by name, not position.
        val updateTransactionDataResult = emvSteps.updateTransactionData(
            amount = emvUpdateTxnSubStepInput.emvAmount,
            otherAmount = emvUpdateTxnSubStepInput.otherAmount,
            additionalData = emvUpdateTxnSubStepInput.additionalData
        )

        return EmvUpdateTxnDataSubStepOutput(updateTransactionDataResult)
    }
}
