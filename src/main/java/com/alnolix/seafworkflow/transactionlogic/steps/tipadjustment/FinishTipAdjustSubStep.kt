/*
 * Runs a tip adjustment for a stored transaction: it builds a TIP_ADJUSTMENT copy with a raised
 * adjust counter, sends it offline to the host picked by the acquirer ID, then shows the result
 * and prints a receipt. Progress, error and result screens go through the UI kit, while printing
 * goes through a PrintHandler built for each call. Host errors end the call early with an error
 * code, and only success stamps a new date and time onto the record.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment

import com.alnolix.ingp.hostp.OfflineTransactionResult
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionResultCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.seafprintkit.PrintHandler
import com.alnolix.seafprintkit.TransactionPrintKit
import com.alnolix.seafprintkit.types.PrintReceiptType
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.offline.OfflineErrorCode
import com.alnolix.workflow.transactionlogic.steps.tipadjustment.TipAdjustmentError
import com.alnolix.workflow.transactionlogic.steps.tipadjustment.io.TipAdjustmentOutput
import com.alnolix.workflow.types.DateConverter

class FinishTipAdjustSubStep(
    private val transactionUiKit: TransactionUiKit,
    private val hostAggregator: HostAggregator,
    private val transactionPrintKit: TransactionPrintKit,
    private val hostPrintingConfig: List<HostPrintingConfig>,
    private val appVersion: String,
    private val releaseDate: String,
) {
    /**
     * Patterns for the current date and time that are stamped onto the adjusted record after the
     * host accepts it.
     */
    companion object {
        private const val DATE_FORMAT: String = "yyMMdd"
        private const val TIME_FORMAT: String = "HHmmss"
    }

    suspend fun execute(transaction: Transaction): Result<TipAdjustmentOutput> {
        // If extData is not ExtendedData, this is null and the adjusted copy below gets null
        // extData.
        val extData = (transaction.extData as? ExtendedData)
        // The acquirer ID selects the host for both the offline call and the printing, so a
        // missing ID fails before any screen is shown.
        val hostIndex =
            transaction.acquirerID?.toInt() ?: return Result.Error(
                TipAdjustmentError.ERROR.ordinal
            )
        val isOffline =
            transaction.transactionType == TransactionType.SALE
                .name ||
            transaction.transactionType == TransactionType.OFFLINE_SALE
                .name
        // Sale transactions are adjusted under id "0"; others keep their id.
        val originalTransactionId = if (isOffline) "0" else transaction.id
        val originalTransactionType = TransactionType.TIP_ADJUSTMENT.name

        // A transaction whose tipAdjustedCounter is 0 goes to the host with 1, so each adjustment
        // of the same record raises it by one.
        val tipAdjustTransaction =
            transaction.copy(
                id = originalTransactionId,
                transactionType = originalTransactionType,
                extData =
                    extData?.copy(
                        tipAdjustedCounter = extData.tipAdjustedCounter + 1
                    )
            )
        // The progress screen stays up while the host call suspends.
        transactionUiKit.showTipAdjustmentProgressScreen()
        val tipAdjustResult: OfflineTransactionResult =
            hostAggregator.performOffline(hostIndex, tipAdjustTransaction)
        // BATCH_LOCKED or any other host error stops the flow here. Only a result without an
        // error continues to the success screen and receipt.
        if (tipAdjustResult.error == "BATCH_LOCKED") {
            transactionUiKit
                .showErrorScreen(
                    amount = null,
                    transactionType = null,
                    errorCode = TransactionErrorCode.BATCH_LOCKED
                )
            // BATCH_LOCKED returns the offline error code instead of the generic ordinal, so
            // callers can tell it apart.
            return Result.Error(OfflineErrorCode.BATCH_LOCKED.errorCode)
        }
        // Other host errors return without showing any error screen here.
        if (!tipAdjustResult.error.isNullOrEmpty()) {
            return Result.Error(TipAdjustmentError.ERROR.ordinal)
        }

        // The record is stamped after the host call, so the host receives the transaction's own
        // date and time. Only the printed and returned record carries the new year-month-day and
        // hour-minute-second values.
        val transactionDate =
            DateConverter.getCurrentDateTime(DATE_FORMAT)
        val transactionTime =
            DateConverter.getCurrentDateTime(TIME_FORMAT)

        val tipResultUpdatedTransaction =
            tipAdjustTransaction.copy(
                transactionDate = transactionDate,
                transactionTime = transactionTime,
            )

        // The success screen shows no amount and uses the TIP_ADJUSTMENT type name.
        transactionUiKit.showTransactionResultScreen(
            amount = null,
            transactionType = originalTransactionType,
            transactionResultCode = TransactionResultCode.TRANSACTION_SUCCESS
        )

        val printHandler = PrintHandler(
            hostPrintingConfig,
            null,
            transactionPrintKit,
            hostIndex,
            appVersion,
            releaseDate,
        )

        // The receipt is printed from the stamped copy, so it carries the new date and time.
        printHandler.startPrintTransaction(
            tipResultUpdatedTransaction,
            PrintReceiptType.APPROVED_TRANSACTION
        )
        return Result
            .Success(TipAdjustmentOutput(tipResultUpdatedTransaction))
    }
}
