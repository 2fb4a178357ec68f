/*
 * Runs one host's online exchange: a before-transaction check, then the online request, turning
 * the outcome into a success carrying the returned transaction or into an error output.
 */
package com.alnolix.workflow.transactionlogic.steps.online.substep

import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingInput

class OnlineProcessingSubStep(
    private val transactionUiKit: TransactionUiKit,
    private val hostAggregator: HostAggregator
) {
    suspend fun execute(input: OnlineProcessingInput): Result<OnlineProcessingSubStepOutput> {
        val beforeHostResult = hostAggregator.beforeTransaction(input.hostIndex)
        // An error here ends the step before performOnline is called.
        beforeHostResult.error?.let { return OnlineProcessingSubStepErrorOutput(it) }

        val onlineResult = hostAggregator.performOnline(
            input.hostIndex, input.requestTransaction
        )
        val txData = onlineResult.transaction

        // Success needs both no error and a transaction, so an error output may carry a null error
        // when only the transaction is missing.
        return if (onlineResult.error == null && txData != null) {
            Result.Success(OnlineProcessingSubStepOutput(txData))
        } else OnlineProcessingSubStepErrorOutput(
            onlineResult.error,
            txData?.authorisationResponseCode
        )
    }

}
