/*
 * Runs the merchant clear-batch flow for one acquirer. It reads that acquirer's transactions from
 * the host aggregator and ends early when nothing clearable is left. Otherwise it asks the
 * operator to confirm before clearing. A batch holding any reversed or pending-reverse transaction
 * gets its own confirmation, and on OK that path calls beforeTransaction before the clear
 * operation. Every path returns a MerchantFunctionOutput wrapping FINISH or BACK.
 */
package com.alnolix.workflow.transactionlogic.merchantfunction.clearbatch

import com.alnolix.config.MerchantOperationType
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionOutput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionWorkflowResult
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType

class ClearBatchWorkFlow(
    private val transactionUiKit: TransactionUiKit,
    private val merchantFunctionUiKit: MerchantFunctionUiKit,
    private val hostAggregator: HostAggregator,
) {
    suspend fun execute(acquirerIndex: Int): MerchantFunctionOutput {
        val currentBatch = hostAggregator.queryAtHostHandler(acquirerIndex)

        if (isBatchEmpty(currentBatch)) {
            Logger.d("Batch is Empty")
            merchantFunctionUiKit.showBatchEmptyScreen()
            return getFlowResult(MerchantFunctionWorkflowResult.FINISH)
        }

        // Only reached for batches isBatchEmpty rejected, e.g. one reversal plus one sale (count
        // 2) lands here and takes the reversal confirmation.
        val hasPendingReversal = currentBatch.any { isReversal(it) }

        if (hasPendingReversal) {
            Logger.d("Clear batch with pending reversal")
            val result = merchantFunctionUiKit.confirmClearBatchWithReversal()
            when (result.uiAction) {
                UiAction.OK -> {
                    Logger.d("Sending reversal")
                    // Only this branch calls beforeTransaction ahead of the clear; the log above
                    // ties it to sending the pending reversal.
                    hostAggregator.beforeTransaction(acquirerIndex)
                    return performClearBatch(acquirerIndex)
                }

                UiAction.BACK -> return getFlowResult(MerchantFunctionWorkflowResult.BACK)

                UiAction.TIMEOUT -> {
                    transactionUiKit.showTimeoutScreen()
                    return getFlowResult(MerchantFunctionWorkflowResult.FINISH)
                }

                else -> {
                    Logger.d("Other action: ${result.uiAction}")
                    return getFlowResult(MerchantFunctionWorkflowResult.FINISH)
                }
            }
        } else {
            Logger.d("Clear batch no reversal")
            val result = merchantFunctionUiKit.confirmClearBatch()
            when (result.uiAction) {
                UiAction.OK -> return performClearBatch(acquirerIndex)

                UiAction.BACK -> return getFlowResult(MerchantFunctionWorkflowResult.BACK)

                UiAction.TIMEOUT -> {
                    transactionUiKit.showTimeoutScreen()
                    return getFlowResult(MerchantFunctionWorkflowResult.FINISH)
                }

                else -> {
                    Logger.d("Other action: ${result.uiAction}")
                    return getFlowResult(MerchantFunctionWorkflowResult.FINISH)
                }
            }
        }
    }

    /**
     * Clears without asking for confirmation, so execute calls it only after OK. The success
     * notice runs once performOperation returns; an exception from it propagates and the notice is
     * skipped.
     */
    suspend fun performClearBatch(acquirerIndex: Int): MerchantFunctionOutput {
        Logger.d("Perform clear batch")
        hostAggregator.performOperation(acquirerIndex, MerchantOperationType.CLEAR_BATCH.value)
        merchantFunctionUiKit.notifyClearSuccessful()

        return getFlowResult(MerchantFunctionWorkflowResult.FINISH)
    }

    private fun getFlowResult(workflowResult: MerchantFunctionWorkflowResult): MerchantFunctionOutput {
        return MerchantFunctionOutput(workflowResult)
    }

    // A batch holding only a single reversal or only excluded transactions counts as empty.
    private fun isBatchEmpty(currentBatch: Sequence<Transaction>): Boolean {
        // A lone reversal counts as empty, but a reversal alongside a void gives count 2 and is
        // judged by the excluded-transaction check instead.
        val isOnlyReversalExisted = currentBatch.count() == 1 && isReversal(currentBatch.first())

        // all is true on an empty sequence, so this check alone also holds for zero transactions.
        val containsOnlyExcludedTxn = currentBatch.all { isExcludedTransaction(it) }

        return currentBatch.count() == 0 || isOnlyReversalExisted || containsOnlyExcludedTxn
    }

    private fun isExcludedTransaction(transaction: Transaction): Boolean {
        // Types are compared as enum names against the stored string, so void variants and PREAUTH
        // are excluded whatever their status.
        when (transaction.transactionType) {
            TransactionType.VOID.name,
            TransactionType.VOID_CASH.name,
            TransactionType.VOID_MOTO.name,
            TransactionType.VOID_SALE.name,
            TransactionType.VOID_PRE_AUTH_COMP.name,
            TransactionType.VOID_REFUND.name,
            TransactionType.PREAUTH.name -> return true
        }

        // Any other type is excluded only when its status is marked voided; a null status counts
        // as not excluded.
        return transaction.txnStatus?.isVoided == true
    }

    private fun isReversal(transaction: Transaction): Boolean {
        val status = transaction.txnStatus
        // A null status means the transaction is not treated as a reversal.
        return status?.isReversed == true || status?.isPendingReverse == true
    }
}
