/*
 * Runs the online sub-step for a transaction and turns its result into an OnlineProcessingOutput.
 * On success, the sub-step's transaction is returned with no error code. On error, the sub-step's
 * error string and authorisation response code go to HandleOnlineProcessingErrorStep, together
 * with the original request transaction, and its result is returned unchanged.
 */
package com.alnolix.workflow.transactionlogic.steps.online

import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.online.substep.HandleOnlineProcessingErrorStep
import com.alnolix.workflow.transactionlogic.steps.online.substep.HandleOnlineProcessingErrorStepInput
import com.alnolix.workflow.transactionlogic.steps.online.substep.OnlineProcessingSubStep
import com.alnolix.workflow.transactionlogic.steps.online.substep.OnlineProcessingSubStepErrorOutput

class OnlineProcessingSteps(
    private val onlineProcessingSubStep: OnlineProcessingSubStep,
    private val handleOnlineProcessingErrorStep: HandleOnlineProcessingErrorStep
) {
    suspend fun execute(input: OnlineProcessingInput): Result<OnlineProcessingOutput> {
        // Builds a new input from the same two fields before handing it to the sub-step.
        val onlineProcessingInput = OnlineProcessingInput(
            input.hostIndex,
            input.requestTransaction
        )
        val onlineResult = onlineProcessingSubStep.execute(onlineProcessingInput)
        // With the shown handler, both branches give Result.Success, so failures reach callers as
        // errorCode rather than Result.Error.
        return when (onlineResult) {
            is Result.Success -> Result.Success(OnlineProcessingOutput(
                data = onlineResult.toData().transaction
            ))
            is Result.Error -> {
                // The cast assumes the sub-step's error output type; any other type throws
                // ClassCastException.
                val onlineResultError = onlineResult.toError() as OnlineProcessingSubStepErrorOutput
                // The handler gets the original request transaction, not any transaction produced
                // by the sub-step.
                val onlineHandleResponseSubInput = HandleOnlineProcessingErrorStepInput(
                    error = onlineResultError.error,
                    authorisationResponseCode = onlineResultError.authorisationResponseCode,
                    requestTransaction = input.requestTransaction,
                )
                handleOnlineProcessingErrorStep.execute(onlineHandleResponseSubInput)
            }
        }
    }
}
