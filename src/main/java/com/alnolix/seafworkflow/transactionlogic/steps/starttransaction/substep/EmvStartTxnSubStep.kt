/*
 * Passes the fields of an EmvStartTxnSubStepInput unchanged to the injected
 * EmvSteps.startTransaction and wraps the StartTransactionResult it returns in an
 * EmvStartTxnSubStepOutput. The EmvSteps instance comes in through the constructor and is reused
 * for every call, and the step keeps no state of its own.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.StartTransactionResult
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.EmvStartTxnSubStepInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.EmvStartTxnSubStepOutput

internal class EmvStartTxnSubStep(private val emvSteps: EmvSteps) {

    /**
     * Suspends while startTransaction runs; even though the return type is nullable, this body
     * returns a non-null output whenever the call completes.
     */
    suspend fun execute(emvStartTxnSubStepInput: EmvStartTxnSubStepInput): EmvStartTxnSubStepOutput? {
        val emvAmount: Amount = emvStartTxnSubStepInput.emvAmount
        val transactionType: String = emvStartTxnSubStepInput.transactionType
        val date: String = emvStartTxnSubStepInput.date
        val time: String = emvStartTxnSubStepInput.time
        val transactionSequenceCounter: Int = emvStartTxnSubStepInput.transactionSequenceCounter
        // additionalData may be null and is forwarded as a named argument.
        val additionalData: List<TagValue>? = emvStartTxnSubStepInput.additionalData
        //TODO : do we need to pass service type
        //TODO : do we need to pass the amount data
        val result: StartTransactionResult = emvSteps.startTransaction(
            emvAmount,
            transactionType,
            date,
            time,
            transactionSequenceCounter,
            additionalData = additionalData
        )
        return EmvStartTxnSubStepOutput(result)
    }
}
