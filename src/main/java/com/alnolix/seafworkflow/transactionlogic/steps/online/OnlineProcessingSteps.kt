/*
 * Runs the online stage of a transaction and turns its outcome into an OnlineProcessingOutput
 * result. The sub step is called first, and a failure is unpacked into a
 * HandleOnlineProcessingErrorStepInput. That input is either answered directly, for a failed
 * reversal, or passed to the error handler step, whose result is returned as is. A success returns
 * the host's transaction and shows a success screen when its status equals the offline-sale
 * status.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.online

import com.alnolix.ingp.uikit.TransactionResultCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.hostp.TransactionStatus
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.online.OnlineErrorCode
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingInput
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingOutput
import com.alnolix.workflow.transactionlogic.steps.online.substep.HandleOnlineProcessingErrorStep
import com.alnolix.workflow.transactionlogic.steps.online.substep.HandleOnlineProcessingErrorStepInput
import com.alnolix.workflow.types.covertToErrorCode

class OnlineProcessingSteps(
    private val onlineProcessingSubStep: OnlineProcessingSubStep,
    private val handleOnlineProcessingErrorStep: HandleOnlineProcessingErrorStep,
    private val transactionUiKit: TransactionUiKit
) {
    suspend fun execute(input: OnlineProcessingInput): Result<OnlineProcessingOutput> {
        // The sub step gets a new input built from just the host index and the request
        // transaction.
        val onlineResult = onlineProcessingSubStep.execute(
            OnlineProcessingInput(
                hostIndex = input.hostIndex,
                requestTransaction = input.requestTransaction
            )
        )
        if (onlineResult is Result.Error) {
            // The cast relies on the sub step returning OnlineProcessingSubStepErrorOutput on
            // every failure, as both of its error paths do.
            val onlineResultError = onlineResult.toError() as OnlineProcessingSubStepErrorOutput
            val error = onlineResultError.error
            val authorisationResponseCode = onlineResultError.authorisationResponseCode
            // A failure before the host returns a transaction leaves this null, so the request
            // transaction is used in its place.
            val transaction = onlineResultError.transaction ?: input.requestTransaction

            val onlineHandleResponseSubInput = HandleOnlineProcessingErrorStepInput(
                error = error,
                authorisationResponseCode = authorisationResponseCode,
                requestTransaction = transaction
            )
            val errorCode = onlineResultError.error.covertToErrorCode()
            // A failed reversal is reported as a success carrying the error code, so the error
            // handler is skipped. Its transaction is stamped with the host's authorisation
            // response code, which is null when no transaction came back.
            if (errorCode == OnlineErrorCode.DO_REVERSAL_FAILED.errorCode) {
                return Result.Success(
                    OnlineProcessingOutput(
                        errorCode = errorCode,
                        data = onlineHandleResponseSubInput.requestTransaction.copy(
                            authorisationResponseCode = onlineHandleResponseSubInput.authorisationResponseCode
                        )
                    )
                )
            }
            return handleOnlineProcessingErrorStep.execute(onlineHandleResponseSubInput)
        }
        val transactionResult = onlineResult.toData()
        // The status is compared with a freshly built offline-sale status, so the screen appears
        // only on an exact match and other statuses show nothing here.
        if (transactionResult.transaction.txnStatus == TransactionStatus(isOfflineSale = true)) {
            transactionUiKit.showTransactionResultScreen(
                input.requestTransaction.transactionAmount,
                transactionResultCode = TransactionResultCode.TRANSACTION_SUCCESS
            )
        }

        return Result.Success(
            OnlineProcessingOutput(
                data = onlineResult.toData().transaction
            )
        )
    }
}
