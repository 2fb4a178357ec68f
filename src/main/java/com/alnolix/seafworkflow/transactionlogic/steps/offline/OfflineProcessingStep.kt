/*
 * Runs the offline leg of a transaction through the host aggregator and drives the result screens.
 * Any error string from performOffline ends the step with an error result. BATCH_LOCKED gets its
 * own error screen and code, and every other error is shown and returned as a decline. On success
 * the approval screen is shown. The card-in-reader notification runs only if the user confirms
 * with OK and a card is still in the ICC reader.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.offline

import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionResultCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seafworkflow.types.notifyCardInIccReader
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.offline.OfflineErrorCode
import com.alnolix.workflow.transactionlogic.steps.offline.OfflineProcessingInput

class OfflineProcessingStep(
    private val hostAggregator: HostAggregator,
    private val transactionUiKit: TransactionUiKit,
    private val iccReader: ICCReader,
    private val beeperAction: BeeperAction
) {

    suspend fun execute(input: OfflineProcessingInput): Result<Transaction> {
        val host = input.hostIndex

        val offlineResult = hostAggregator.performOffline(host, input.hostTransaction)
        offlineResult.error?.let {

            // Only this exact string is treated as a locked batch, and no amount screen is shown
            // for it.
            if (it == "BATCH_LOCKED") {
                transactionUiKit.showErrorScreen(
                    errorCode = TransactionErrorCode.BATCH_LOCKED
                )
                return Result.Error(OfflineErrorCode.BATCH_LOCKED.errorCode)
            }
            transactionUiKit.showTransactionResultScreen(
                amount = input.hostTransaction.transactionAmount,
                transactionResultCode = TransactionResultCode.TRANSACTION_DECLINED
            )
            return Result.Error(OfflineErrorCode.TRANSACTION_DECLINED.errorCode)
        }

        // This suspends until the result screen closes, and its uiAction decides whether the card
        // check below runs.
        val result = transactionUiKit.showTransactionResultScreen(
            amount = input.hostTransaction.transactionAmount,
            transactionResultCode = TransactionResultCode.TRANSACTION_SUCCESS
        )

        if (result.uiAction == UiAction.OK) {
            if (iccReader.isCardIn()) {
                notifyCardInIccReader(iccReader, beeperAction, transactionUiKit)
            }
        }

        // Falls back to the input transaction when the aggregator returned none.
        return Result.Success(offlineResult.transaction ?: input.hostTransaction)
    }
}
