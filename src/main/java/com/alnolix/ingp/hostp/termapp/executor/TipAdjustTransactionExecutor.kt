package com.alnolix.ingp.hostp.termapp.executor

import android.content.Context
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.hostp.IdAllocator
import com.alnolix.ingp.hostp.OfflineTransactionResult
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.InProgressStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.hostp.termapp.util.convertToHostpTransaction
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.HostUiKit

/**
 * Tip adjustment (performOffline with TIP_ADJUSTMENT). The transaction of this host's batch with the
 * same invoice number takes the new tip offline. One still waiting as an offline sale keeps that
 * status, so its advice carries the new amounts; any other is marked TIP_ADJUSTMENT and goes to
 * the host as a tip advice with the next piggyback upload.
 */
class TipAdjustTransactionExecutor(
    context: Context,
    idAllocator: IdAllocator,
    hostConfig: HostConfigIso8583,
    uiKit: HostUiKit,
    secureElement: SecureElement?
) : TransactionExecutor(context, idAllocator, hostConfig, uiKit, secureElement) {

    companion object {
        const val TRANSACTION_NOT_FOUND = "TRANSACTION_NOT_FOUND"

        private val ADJUSTABLE_STATUSES = listOf(
            TransactionStatus.APPROVED,
            TransactionStatus.TO_ADVISE,
            TransactionStatus.OFFLINE_SALE,
            TransactionStatus.TIP_ADJUSTMENT
        )
    }

    override suspend fun doOffline(transaction: Transaction): OfflineTransactionResult {
        val original = batchApi.findTransactionByInvoice(transaction.invoice).firstOrNull {
            it.hostIndex == hostConfig.index && !it.isVoided && it.txnStatus in ADJUSTABLE_STATUSES
        } ?: return OfflineTransactionResult(null, TRANSACTION_NOT_FOUND)

        original.otherAmount = transaction.otherAmount
        original.tipAdjustedCounter = transaction.tipAdjustedCounter
        original.totalAmount = original.amount?.let { base ->
            Amount(base.value + (transaction.otherAmount?.value ?: 0L), base.decimalShift, base.currencyCode)
        } ?: original.totalAmount
        if (original.txnStatus != TransactionStatus.OFFLINE_SALE) {
            original.transactionType = TransactionType.TIP_ADJUSTMENT
            original.txnStatus = TransactionStatus.TIP_ADJUSTMENT
            original.inProgressStatus = InProgressStatus.IN_PROGRESS_TIPS_ADJUSTMENT
        }
        batchApi.insertOrUpdateTransaction(original)

        return OfflineTransactionResult(original.convertToHostpTransaction())
    }
}
