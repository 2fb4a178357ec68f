/*
 * Runs the tip adjustment steps on the workflow input and turns their Result into a
 * TransactionLogicOutput. Both branches report FINISH, so a caller can tell the outcome only from
 * whether a transaction is present.
 */
package com.alnolix.workflow.transactionlogic

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.tipadjustment.TipAdjustmentSteps
import com.alnolix.workflow.types.TransactionLogicInput
import com.alnolix.workflow.types.TransactionLogicOutput
import com.alnolix.workflow.types.TransactionLogicWorkflowResult

class TipAdjustmentWorkflow(
    private val tipAdjustmentSteps: TipAdjustmentSteps,
) {
    suspend fun execute(workFlowInput: TransactionLogicInput): TransactionLogicOutput {
        val tipAdjustmentResult = tipAdjustmentSteps.execute(workFlowInput)

        // An error is reduced to a null transaction, and the error detail in tipAdjustmentResult
        // is not passed on.
        return if (tipAdjustmentResult.isError()) {
            TransactionLogicOutput(
                    transactionResult = TransactionLogicWorkflowResult.FINISH,
                    transaction = null
            )
        } else {
            // The payload is cast to Transaction?, so a success that carries null looks the same
            // as the error branch.
            TransactionLogicOutput(
                    transactionResult = TransactionLogicWorkflowResult.FINISH,
                    transaction = tipAdjustmentResult.toData() as Transaction?
            )
        }
    }
}
