/*
 * Settles one acquirer. It reads that acquirer's stored transactions from the host aggregator and
 * keeps only the listed types whose status is approved, tip-adjusted or offline sale. It then asks
 * the aggregator to settle that acquirer. The status, time and date all come from the first
 * settlement result. The filtered list is returned beside them.
 */
package com.alnolix.workflow.transactionlogic.steps.settlement.online

import com.alnolix.ingp.hostp.OperationStatus
import com.alnolix.ingp.hostp.SettlementResult
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.Logger

class SettlementProcessingStep(private val hostAggregator: HostAggregator) {

    suspend fun execute(settlementProcessingInput: SettlementProcessingInput): Result<SettlementProcessingOutput> {

        Logger.d("acquirerIndex = ${settlementProcessingInput.acquirerIndex}")
        // The listed types are matched against each record's transactionType by their enum name.
        val transactionListToInclude = listOf(
            TransactionType.SALE.name,
            TransactionType.MOTO.name,
            TransactionType.PRE_AUTH_COMP.name,
            TransactionType.CASH.name,
            TransactionType.TIP_ADJUSTMENT.name,
            TransactionType.REFUND.name,
            TransactionType.OFFLINE_SALE.name,
        )
        // A record with a null txnStatus never passes, because each status check must equal true.
        val transactions = hostAggregator.queryAtHostHandler(settlementProcessingInput.acquirerIndex).filter {
            (transactionListToInclude.contains(it.transactionType) && (it.txnStatus?.isApproved == true || it.txnStatus?.isTipAdjust == true || it.txnStatus?.isOfflineSale == true))
        }.toList()
        Logger.d("Transaction list size = ${transactions.size}")
        val settlementResult: List<SettlementResult> =
            hostAggregator.performSettlement(listOf(settlementProcessingInput.acquirerIndex), isForceUpload = false)

        // An empty result list gives null and so NOT_OK. For example, a single result with a null
        // error gives OK.
        val status = settlementResult.firstOrNull().let {
            if (it != null && it.error == null)
                OperationStatus.OK
            else
                OperationStatus.NOT_OK
        }

        val settlementProcessingOutput = SettlementProcessingOutput(
            operationStatus = status,
            operationTime = settlementResult.firstOrNull()?.transactionList?.firstOrNull()?.transactionTime,
            operationDate = settlementResult.firstOrNull()?.transactionList?.firstOrNull()?.transactionDate,
            transactionList = transactions
        )
        // Success is returned even when the status is NOT_OK, so callers must read
        // operationStatus.
        return Result.Success(settlementProcessingOutput)
    }
}
