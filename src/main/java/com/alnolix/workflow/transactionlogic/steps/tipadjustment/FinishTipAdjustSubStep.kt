/*
 * Completes a tip adjustment by turning a stored transaction into a TIP_ADJUSTMENT record, sending
 * it through the host aggregator's offline path, and then showing the result and printing an
 * approved receipt. The single execute call runs strictly in order: build the adjusted copy, show
 * progress, perform offline, stop on any error, stamp the local date and time, show success, then
 * print. Errors come back as integer codes: the TipAdjustmentError.ERROR ordinal for a missing
 * acquirer or a generic offline failure, and the offline BATCH_LOCKED code when the batch is
 * locked.
 */
package com.alnolix.workflow.transactionlogic.steps.tipadjustment

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionResultCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.printkit.PrintHandler
import com.alnolix.printkit.TransactionPrintKit
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.types.PrintReceiptType
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.offline.OfflineErrorCode
import com.alnolix.workflow.transactionlogic.steps.tipadjustment.io.TipAdjustmentOutput
import com.alnolix.workflow.types.DateConverter

class FinishTipAdjustSubStep(
    private val transactionUiKit: TransactionUiKit,
    private val hostAggregator: HostAggregator,
    private val transactionPrintKit: TransactionPrintKit,
    private val hostPrintingConfig: List<HostPrintingConfig>,
    private val appVersion: String,
    private val releaseDate: String
) {

    companion object {
        private const val DATE_FORMAT = "MMdd"
        private const val TIME_FORMAT = "HHmmss"
    }

    suspend fun execute(transaction: Transaction): Result<TipAdjustmentOutput> {

        // Null when extData is not ExtendedData, and the copy then gets a null extData. Otherwise
        // its tipAdjustedCounter is raised by one, for example from 2 to 3, which
        // isMaxNumberOfTipAdjust later compares with the limit.
        val iso8583RequestPDU = transaction.extData as? ExtendedData

        val host = transaction.acquirerID ?: return Result.Error(TipAdjustmentError.ERROR.ordinal)

        // toInt throws NumberFormatException for a non-numeric acquirer ID. The parsed value is
        // used both as the host for the offline call and as the printing host index.
        val acquirerId = host.toInt()

        // Sale and offline sale records are sent with id "0", while other types, such as an
        // earlier tip adjustment, keep their own id.
        val transactionId =
            if (transaction.transactionType == TransactionType.SALE.name ||
                transaction.transactionType == TransactionType.OFFLINE_SALE.name
            ) {
                "0"
            } else {
                transaction.id
            }

        // Update tip adjust transaction
        val tipAdjTransaction = transaction.copy(
            id = transactionId,
            transactionType = com.alnolix.workflow.types.TransactionType.TIP_ADJUSTMENT.name,
            extData = iso8583RequestPDU?.copy(
                tipAdjustedCounter = iso8583RequestPDU.tipAdjustedCounter + 1
            )
        )

        // Display Transaction is progress
        transactionUiKit.showTipAdjustmentProgressScreen()

        //Perform offline
        val offlineResult = hostAggregator.performOffline(acquirerId, tipAdjTransaction)
        when {
            // BATCH_LOCKED or any other offline error ends the step here. Only a result without
            // an error continues to the approved screen and receipt.
            offlineResult.error == "BATCH_LOCKED" -> {
                // Show notice screen for batch locked
                transactionUiKit.showErrorScreen(
                    errorCode = TransactionErrorCode.BATCH_LOCKED
                )
                return Result.Error(OfflineErrorCode.BATCH_LOCKED.errorCode)
            }
            !offlineResult.error.isNullOrEmpty() -> {
                // Any other non-empty error becomes the generic ERROR ordinal, and no error screen
                // is shown here.
                return Result.Error(TipAdjustmentError.ERROR.ordinal)
            }
        }

        // Updates local transaction time and date
        val workingDate = DateConverter.getCurrentDateTime(DATE_FORMAT)
        // Date and time are stamped only after the host accepts the adjustment, so the receipt and
        // output carry the local adjustment time instead of the original transaction's.
        val workingTime = DateConverter.getCurrentDateTime(TIME_FORMAT)
        val finalTransaction = tipAdjTransaction.copy(
            transactionDate = workingDate,
            transactionTime = workingTime
        )

        // Display APPROVED screen
        transactionUiKit.showTransactionResultScreen(
            transactionType = com.alnolix.workflow.types.TransactionType.TIP_ADJUSTMENT.name,
            transactionResultCode = TransactionResultCode.TRANSACTION_SUCCESS
        )
        // hostPrintingConfig is indexed by the acquirer ID to pick the receipt layout.
        val printHandler = PrintHandler(
            hostPrintingConfig,
            transactionPrintKit = transactionPrintKit,
            hostIndex = acquirerId,
            appVersion = appVersion,
            releaseDate = releaseDate
        )
        printHandler.startPrintTransaction(finalTransaction, PrintReceiptType.APPROVED_TRANSACTION)

        // The output holds the stamped record with the incremented counter and the TIP_ADJUSTMENT
        // type.
        return Result.Success(TipAdjustmentOutput(finalTransaction))
    }

}
