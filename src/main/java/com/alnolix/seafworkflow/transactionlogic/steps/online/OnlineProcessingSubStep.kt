/*
 * Talks to the host in two steps: beforeTransaction prepares the host at the given index, then
 * performOnline sends the request transaction. A failure at either step comes back as an
 * OnlineProcessingSubStepErrorOutput, returned directly as the result.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.online

import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingInput
import com.alnolix.workflow.transactionlogic.steps.online.substep.OnlineProcessingSubStepOutput

class OnlineProcessingSubStep(
    private val transactionUiKit: TransactionUiKit,
    private val hostAggregator: HostAggregator
) {
    suspend fun execute(input: OnlineProcessingInput): Result<OnlineProcessingSubStepOutput> {
        val hostResult = hostAggregator.beforeTransaction(input.hostIndex)
        val hostError = hostResult.error
        // A preparation error stops here, before any online request, and sets neither a
        // transaction nor a response code.
        if (hostError != null) {
            return OnlineProcessingSubStepErrorOutput(
                error = hostError
            )
        }
        val result = hostAggregator.performOnline(input.hostIndex, input.requestTransaction)

        // Success needs both no error and a non-null transaction.
        return if (result.error == null && result.transaction != null) {
            Result.Success(
                OnlineProcessingSubStepOutput(
                    transaction = result.transaction
                )
            )
        } else {
            // Reached on a host error or a missing transaction, where the error may be null. Any
            // transaction that came back is passed on.
            OnlineProcessingSubStepErrorOutput(
                error = result.error,
                authorisationResponseCode = result.transaction?.authorisationResponseCode,
                transaction = result.transaction
            )
        }
    }
}
