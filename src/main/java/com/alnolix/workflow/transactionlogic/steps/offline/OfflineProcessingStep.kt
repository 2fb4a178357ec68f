/*
 * Runs a transaction offline through the host aggregator and turns the outcome into a screen and a
 * Result. If the host returns "BATCH_LOCKED", a batch-locked error screen is shown. Any other
 * error shows a declined result screen, and both failure paths return Result.Error carrying an
 * OfflineErrorCode value. With no error, a success screen is shown and the transaction is
 * returned; before that, a card-in-reader notice follows if the user pressed OK and a card is
 * still inserted.
 */
package com.alnolix.workflow.transactionlogic.steps.offline

import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionResultCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.notifyCardInIccReader

class OfflineProcessingStep(
    private val hostAggregator: HostAggregator,
    private val transactionUiKit: TransactionUiKit,
    private val iccReader: ICCReader,
    private val beeperAction: BeeperAction
) {

    suspend fun execute(input: OfflineProcessingInput): Result<Transaction> = with(input) {

        val offlineResult = hostAggregator.performOffline(
            hostId = hostIndex, transaction = hostTransaction
        )

        offlineResult.error?.let { error ->

            when(error) {
                "BATCH_LOCKED" -> {
                    transactionUiKit.showErrorScreen(errorCode = TransactionErrorCode.BATCH_LOCKED)
                    return@with Result.Error(OfflineErrorCode.BATCH_LOCKED.errorCode)
                }
                else -> {}
            }

            transactionUiKit.showTransactionResultScreen(
                hostTransaction.transactionAmount,
                transactionResultCode = TransactionResultCode.TRANSACTION_DECLINED
            )

            return@with Result.Error(OfflineErrorCode.TRANSACTION_DECLINED.errorCode)
        } ?: kotlin.run {
            val result = transactionUiKit.showTransactionResultScreen(
                hostTransaction.transactionAmount,
                transactionResultCode = TransactionResultCode.TRANSACTION_SUCCESS
            )

            // Any UI action other than OK skips the notice, even when a card is still inserted.
            if (result.uiAction == UiAction.OK && iccReader.isCardIn()) {
                notifyCardInIccReader(
                    iccReader = iccReader,
                    beeperAction = beeperAction,
                    transactionUiKit = transactionUiKit
                )
            }


            // Returns the input transaction, not any data taken from offlineResult.
            return@with Result.Success(input.hostTransaction)
        }
    }
}
