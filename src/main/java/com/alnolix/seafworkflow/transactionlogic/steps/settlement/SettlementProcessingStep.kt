/*
 * Runs settlement for one acquirer through the host aggregator and reports the result. execute
 * first reads that acquirer's records and filters them. It then asks the aggregator to settle and
 * turns the first returned result into a status, an error code and a time stamp alongside the
 * filtered records.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.settlement

import com.alnolix.ingp.hostp.OperationStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.transactionlogic.steps.settlement.online.SettlementProcessingInput

class SettlementProcessingStep(
    private val hostAggregator: HostAggregator
) {
    suspend fun execute(settlementProcessingInput: SettlementProcessingInput): com.alnolix.workflow.Result<SettlementProcessingOutput> {
        Logger.d("acquirerIndex = ${settlementProcessingInput.acquirerIndex}")
        // Types are compared by enum name, because the records carry transactionType as a string.
        val transactionTypeList = listOf<String>(
            TransactionType.SALE.name,
            TransactionType.PURCHASE_WITH_CASHBACK.name,
            TransactionType.MOTO.name,
            TransactionType.PRE_AUTH_COMP.name,
            TransactionType.CASH.name,
            TransactionType.TIP_ADJUSTMENT.name,
            TransactionType.REFUND.name,
            TransactionType.OFFLINE_SALE.name,
            TransactionType.ECO_SALE.name,
            TransactionType.SWIPE_INTO_ECOCASH.name,
            TransactionType.VOID.name,
            TransactionType.VOID_SALE.name,
            TransactionType.VOID_CASH.name,
            TransactionType.VOID_PURCHASE_WITH_CASHBACK.name,
            TransactionType.VOID_ECO_SALE.name,
            TransactionType.VOID_SWIPE_INTO_ECOCASH.name
        )
        // Keep only settleable types that are pending advice, approved, tip-adjusted or offline sales
        val settlementList = hostAggregator.queryAtHostHandler(
            settlementProcessingInput.acquirerIndex
        ).filter {
            // A record with a null txnStatus is dropped, since every flag defaults to false.
            // Otherwise one true flag is enough, so an approved REFUND is kept.
            transactionTypeList.contains(it.transactionType) && ((it.txnStatus?.isPendingAdvise ?: false) || (it.txnStatus?.isApproved?:false)|| (it.txnStatus?.isTipAdjust?:false) || (it.txnStatus?.isOfflineSale?:false))
        }.toList()
        Logger.d("Transaction list size = ${settlementList.size}")
        // The list above is read before this call, so the output shows the records as they stood
        // before settlement. Only the first of the returned results is used.
        val transactionStatus = hostAggregator.performSettlement(
            listOf(settlementProcessingInput.acquirerIndex),
            false
        ).firstOrNull()
        // An empty result gives null here and counts as NOT_OK, the same as a result with an
        // error.
        val status = if (transactionStatus == null) {
            OperationStatus.NOT_OK
        } else {
            if (transactionStatus.error == null) {
                OperationStatus.OK
            } else {
                OperationStatus.NOT_OK
            }
        }
        // Time and date are null when there is no result or its transaction list is empty.
        val settlementProcessingOutput = SettlementProcessingOutput(
            errorCode = transactionStatus?.error,
            operationStatus = status,
            operationTime = transactionStatus?.transactionList?.firstOrNull()?.transactionTime,
            operationDate = transactionStatus?.transactionList?.firstOrNull()?.transactionDate,
            transactionList = settlementList
        )
        // The result is Success even when the status is NOT_OK, so callers must check
        // operationStatus.
        return com.alnolix.workflow.Result.Success(settlementProcessingOutput)
    }
}
