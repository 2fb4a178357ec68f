/*
 * Turns an online processing error string into an error screen and an output that is always
 * wrapped in Result.Success. A batch-locked error shows its own screen and returns the request
 * unchanged. Any other error is mapped to a TransactionErrorCode, which shows a screen unless the
 * transaction was declined or no host response came, and returns the request with the host's
 * authorisation response code.
 */
package com.alnolix.workflow.transactionlogic.steps.online.substep

import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.online.OnlineErrorCode
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingOutput
import com.alnolix.workflow.types.covertToErrorCode
import com.alnolix.workflow.types.covertToTransactionErrorCode
import com.alnolix.workflow.types.Logger

class HandleOnlineProcessingErrorStep(
    private val transactionUiKit: TransactionUiKit
) {
    suspend fun execute(input: HandleOnlineProcessingErrorStepInput): Result<OnlineProcessingOutput> {
        val errorCode = input.error.covertToErrorCode()
        // A batch-locked error skips the TransactionErrorCode mapping and keeps the request's own
        // authorisation response code.
        if (errorCode == OnlineErrorCode.BATCH_LOCKED.errorCode) {
            transactionUiKit.showErrorScreen(
                errorCode = TransactionErrorCode.BATCH_LOCKED
            )
        } else {
            val transactionErrorCode = input.error.covertToTransactionErrorCode()
            Logger.d("transactionErrorCode $transactionErrorCode")

            // Declined and no-response errors get no screen here.
            if (
                TransactionErrorCode.UNABLE_RECEIVE_HOST_RESPONSE != transactionErrorCode &&
                TransactionErrorCode.TRANSACTION_DECLINED != transactionErrorCode
            ) {
                transactionUiKit.showErrorScreen(
                    amount = input.requestTransaction.transactionAmount,
                    transactionType = input.requestTransaction.transactionType,
                    errorCode = transactionErrorCode
                )
            }
            // The request is copied with the host's authorisation response code, which may be
            // null.
            val outputTransaction = input.requestTransaction.copy(
                authorisationResponseCode = input.authorisationResponseCode
            )
            return Result.Success(
                OnlineProcessingOutput(
                    errorCode = input.error.covertToErrorCode(),
                    data = outputTransaction
                )
            )
        }
        // Reached only for BATCH_LOCKED, because the other branch returns earlier.
        return Result.Success(
            OnlineProcessingOutput(
                errorCode = errorCode,
                data = input.requestTransaction
            )
        )
    }
}
