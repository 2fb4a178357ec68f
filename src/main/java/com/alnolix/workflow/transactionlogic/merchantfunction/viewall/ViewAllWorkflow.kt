/*
 * Shows one acquirer host's transaction batch on a batch review screen, or a batch-empty screen
 * when nothing reviewable is there. execute queries the host aggregator and turns each Transaction
 * into a TransactionDetail through the masking, amount and status helpers. It then folds tip
 * adjustment amounts into their original entries, drops void and untyped entries, and shows what
 * is left. The UI action the review screen returns picks BACK or FINISH, and getFlowResult logs
 * and wraps that result. Masking patterns come from the per-issuer config list given to the
 * constructor.
 */
package com.alnolix.workflow.transactionlogic.merchantfunction.viewall

import com.alnolix.config.IssuerPANMaskingDisplayConfig
import com.alnolix.converter.MaskFormatConverter
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.TransactionStatus
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.TransactionDetail
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.InProgressStatus
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionOutput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionWorkflowResult
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType
import com.alnolix.workflow.types.plus

class ViewAllWorkflow(private val transactionUiKit: TransactionUiKit,
                      private val merchantFunctionUiKit: MerchantFunctionUiKit,
                      private val hostAggregator: HostAggregator,
                      private val panMaskingDisplayListConfig: List<IssuerPANMaskingDisplayConfig>) {

    suspend fun execute(acquirerIndex: Int): MerchantFunctionOutput {
        Logger.d("Start View All workflow at Host index: $acquirerIndex")

        // The returned sequence is walked more than once: counted, possibly read for its first
        // element, then mapped.
        val currentBatch = hostAggregator.queryAtHostHandler(acquirerIndex)

        // A batch holding only one reversed or pending-reverse transaction is treated like an
        // empty one and ends with FINISH.
        return if (isBatchEmpty(currentBatch)) {
            Logger.d("Batch is Empty")
            merchantFunctionUiKit.showBatchEmptyScreen()
            getFlowResult(MerchantFunctionWorkflowResult.FINISH)
        } else {
            // A missing invoice number becomes 0 and a missing date becomes an empty string. A
            // missing status leaves isVoided and inProgressStatus null.
            val transactionDetailList = currentBatch.map {
                TransactionDetail(
                    id = it.id,
                    amount = getTransactionAmount(it),
                    name = it.transactionType,
                    invoiceNumber = it.invoiceNumber?.toInt() ?: 0,
                    approvalCode =  it.authorisationCode,
                    datetime = DateConverter.convertFormatDatetimeForBatchReview(it.transactionDate, it.transactionTime) ?: "",
                    isVoided = it.txnStatus?.isVoided,
                    transactionType = it.transactionType,
                    pan = getMaskedPan(it),
                    inProgressStatus = it.txnStatus?.let { txnStatus -> getInProgressStatus(txnStatus) }
                )
            }.toList()

                    // Tips are merged before void entries are filtered out, so the filter sees the
                    // already adjusted amounts and statuses.
                    val viewAllResult = processTipAdjustTxns(transactionDetailList)
                        .filter { !isExcludedFromViewAll(it) }
                        .let { merchantFunctionUiKit.showBatchReviewScreen(it) }

                Logger.d("Show Batch Review screen")

                // TIMEOUT shows the timeout screen and then still falls through to FINISH. Only
                // BACK returns early with BACK.
                when (viewAllResult.uiAction) {
                    UiAction.TIMEOUT -> transactionUiKit.showTimeoutScreen()
                    UiAction.BACK -> return@execute getFlowResult(MerchantFunctionWorkflowResult.BACK)
                    else -> {}
                }

            getFlowResult(MerchantFunctionWorkflowResult.FINISH)
        }
    }

    internal fun getMaskedPan(transaction: Transaction): String {
        // The issuer index is compared as a string with issuerID, and the first match wins. With
        // no match the pattern is null and is passed on as null.
        val panMaskingDisplayPattern = panMaskingDisplayListConfig
            .firstOrNull { it.issuerIndex.toString() == transaction.issuerID }
            ?.panMaskingDisplayPattern

        // A missing PAN is masked as an empty string.
        return MaskFormatConverter.convertFormatToDisplay(
            transaction.primaryAccountNumber?.value ?: "",
            panMaskingDisplayPattern
        )
    }

    private fun getFlowResult(workflowResult: MerchantFunctionWorkflowResult): MerchantFunctionOutput {
        Logger.d("End View All workflow with result: $workflowResult.")
        return MerchantFunctionOutput(workflowResult)
    }

    private fun isBatchEmpty(currentBatch: Sequence<Transaction>): Boolean {
        val count = currentBatch.count()
        // With two transactions, one of them reversed, the count is 2, so the batch is not empty.
        val isOnlyReversalExisted = count == 1 && isReversal(currentBatch.first())

        return count == 0 || isOnlyReversalExisted
    }

    private fun isReversal(transaction: Transaction): Boolean {
        return (transaction.txnStatus?.isReversed ?: false)
                || (transaction.txnStatus?.isPendingReverse ?: false)
    }

    internal fun getInProgressStatus(txnStatus: TransactionStatus): InProgressStatus {
        // Checks run in order, so a status flagged both voided and tip-adjusted yields
        // IN_PROGRESS_VOID.
        return when {
            txnStatus.isVoided == true -> InProgressStatus.IN_PROGRESS_VOID
            txnStatus.isTipAdjust == true -> InProgressStatus.IN_PROGRESS_TIPS_ADJUSTMENT
            txnStatus.isOfflineSale == true -> InProgressStatus.IN_PROGRESS_OFFLINE_SALE
            else -> InProgressStatus.IN_PROGRESS_NONE
        }
    }

    internal fun getTransactionAmount(transaction: Transaction): Amount? {
        // Adds the other amount to the authorised amount. If that yields null, the authorised
        // amount alone is used, and it may itself be null.
        return transaction.amountAuthorizedNumeric?.plus(transaction.amountOtherNumeric)
            ?: transaction.amountAuthorizedNumeric
    }

    // Adds the tip of a separate tip adjustment entry (same invoice, different id) to its original transaction
    private fun processTipAdjustTxns(txnDetailList: List<TransactionDetail>): List<TransactionDetail> {
        val tipAdjustTxnList = txnDetailList.filter {
            it.transactionType == TransactionType.TIP_ADJUSTMENT.name
        }

        // Each entry takes the first tip adjustment entry with the same invoice and a different
        // id. For example, a sale with id 5, invoice 12 and amount 10.00, plus a tip with id 9,
        // invoice 12 and amount 2.00, shows as 12.00 with the tip adjustment status. The tip entry
        // itself stays in the list. Entries whose invoice was missing all carry 0 and so match
        // each other.
        return txnDetailList.flatMap {
            val tipTxn = tipAdjustTxnList.firstOrNull { tipTxn ->
                it.invoiceNumber == tipTxn.invoiceNumber &&
                        it.id != tipTxn.id
            }
            if (tipTxn != null) {
                listOf(
                    it.copy(
                        amount = it.amount?.plus(tipTxn.amount),
                        inProgressStatus = InProgressStatus.IN_PROGRESS_TIPS_ADJUSTMENT,
                    ),
                )
            } else listOf(it)
        }
    }

    private fun isExcludedFromViewAll(txnDetail: TransactionDetail): Boolean {
        // Entries with a null type, or with any of the listed void types, are hidden from the
        // review screen.
        return (txnDetail.transactionType == null) || (txnDetail.transactionType in listOf(
            TransactionType.VOID.name,
            TransactionType.VOID_CASH.name,
            TransactionType.VOID_MOTO.name,
            TransactionType.VOID_SALE.name,
            TransactionType.VOID_PRE_AUTH_COMP.name,
            TransactionType.VOID_REFUND.name,
            TransactionType.VOID_TIP_ADJUST.name,
            TransactionType.VOID_PREAUTH.name,
        ))
    }
}
