/*
 * Builds the batch review list for one acquirer host and shows it to the merchant. execute queries
 * that host's transactions and treats a batch as empty when it has no transactions or holds a
 * single reversal. Otherwise it turns each transaction into a TransactionDetail with a summed
 * amount, a masked PAN and an in-progress status. Tip-adjust amounts are then added to the
 * transaction that shares their invoice number, before voids and untyped rows are filtered out.
 * The action returned by the review screen is mapped to a BACK or FINISH output.
 */
package com.alnolix.seafworkflow.transactionlogic.merchantfunction.viewall

import com.alnolix.config.IssuerPANMaskingDisplayConfig
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.TransactionStatus
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.impl.type.InProgressStatus
import com.alnolix.seaf.uikit.SeafMerchantFunctionUiKit
import com.alnolix.seaf.uikit.TransactionDetail
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seafworkflow.converter.MaskFormatConverter
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionOutput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionWorkflowResult
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.plus

class ViewAllWorkflow constructor(
    private val transactionUiKit: TransactionUiKit,
    private val merchantFunctionUiKit: SeafMerchantFunctionUiKit,
    private val hostAggregator: HostAggregator,
    private val panMaskingDisplayListConfig: List<IssuerPANMaskingDisplayConfig>,
) {

    /**
     * Execute the View All workflow to retrieve transaction batch information
     * and display the batch review screen to the user.
     */
    suspend fun execute(acquirerIndex: Int): MerchantFunctionOutput {
        Logger.d("Start View All workflow at Host index: $acquirerIndex")

        val currentBatch = hostAggregator.queryAtHostHandler(acquirerIndex)
        if (isBatchEmpty(currentBatch)) {
            Logger.d("Batch is Empty")
            merchantFunctionUiKit.getMerchantFunctionUiKit().showBatchEmptyScreen()
            return getFlowResult(MerchantFunctionWorkflowResult.FINISH)
        }

        // A missing invoice number becomes 0, and a date that cannot be formatted becomes an empty
        // string. The name field repeats the transaction type, or is empty when there is none.
        val transactionDetailList: List<TransactionDetail> = currentBatch.map {
            TransactionDetail(
                id = it.id,
                transactionType = it.transactionType,
                invoiceNumber = it.invoiceNumber?.toInt() ?: 0,
                amount = getTransactionAmount(it),
                datetime = DateConverter.convertFormatDatetimeForBatchReview(
                    it.transactionDate, it.transactionTime) ?: "",
                pan = getMaskedPan(it),
                approvalCode = it.authorisationCode,
                isVoided = it.txnStatus?.isVoided,
                name = it.transactionType ?: "",
                inProgressStatus = it.txnStatus?.let { status -> getInProgressStatus(status) }
            )
        }.toList()

        // Tips are merged before filtering, so a sale still gets its tip even when other rows are
        // dropped. A VOID_TIP_ADJUST row is not typed TIP_ADJUSTMENT, so its amount is never added
        // to anything.
        val processedTxnDetailList: List<TransactionDetail> =
            processTipAdjustTxns(transactionDetailList).filter {
                // Ignore void transactions and those without a type
                !isExcludedFromViewAll(it)
            }

        val viewAllResult = merchantFunctionUiKit.displayBatchReviewScreen(
            processedTxnDetailList
        )
        Logger.d("Show Batch Review screen")
        // A null screen result, or any action other than BACK and TIMEOUT, ends with FINISH.
        // TIMEOUT shows the timeout screen first and then also finishes.
        return when (viewAllResult?.uiAction) {
            UiAction.BACK -> {
                getFlowResult(MerchantFunctionWorkflowResult.BACK)
            }
            UiAction.TIMEOUT -> {
                transactionUiKit.showTimeoutScreen()
                getFlowResult(MerchantFunctionWorkflowResult.FINISH)
            }
            else -> {
                getFlowResult(MerchantFunctionWorkflowResult.FINISH)
            }
        }
    }

    /**
     * Sums the authorized and other amounts. When that sum is null, the authorized amount is
     * returned alone, so a transaction with no authorized amount yields null.
     */
    private fun getTransactionAmount(transaction: Transaction): Amount? {
        return transaction.amountAuthorizedNumeric?.plus(transaction.amountOtherNumeric)
            ?: transaction.amountAuthorizedNumeric
    }

    /**
     * A missing PAN becomes an empty string. The first config whose issuerIndex, as text, equals
     * issuerID supplies the pattern; with no match, the pattern passed is null.
     */
    private fun getMaskedPan(transaction: Transaction): String {
        //check if masking config pattern is defined for this transaction
        return MaskFormatConverter.convertFormatToDisplay(
            transaction.primaryAccountNumber?.value ?: "",
            panMaskingDisplayListConfig.firstOrNull {
                it.issuerIndex.toString() == transaction.issuerID
            }?.panMaskingDisplayPattern
        )
    }

    private fun getFlowResult(workflowResult: MerchantFunctionWorkflowResult): MerchantFunctionOutput {
        Logger.d("End View All workflow with result: $workflowResult.")
        return MerchantFunctionOutput(workflowResult)
    }

    /**
     * Checks whether the batch is empty; a batch holding only a single reversal counts as empty
     */
    private fun isBatchEmpty(currentBatch: Sequence<Transaction>) =
        (currentBatch.count() == 1 && isReversal(currentBatch.first())) || currentBatch.count() == 0


    /**
     * A transaction counts as a reversal when its status is already reversed or pending reverse. A
     * null status is neither.
     */
    private fun isReversal(transaction: Transaction) =
        transaction.txnStatus?.isReversed == true || transaction.txnStatus?.isPendingReverse == true


    /**
     * Checks run in order, so the first true flag wins: a status that is both voided and
     * tip-adjusted yields IN_PROGRESS_VOID. Null flags count as false.
     */
    private fun getInProgressStatus(txnStatus: TransactionStatus): InProgressStatus {
        return when {
            txnStatus.isVoided == true -> {
                InProgressStatus.IN_PROGRESS_VOID
            }
            txnStatus.isTipAdjust == true -> {
                InProgressStatus.IN_PROGRESS_TIPS_ADJUSTMENT
            }
            txnStatus.isOfflineSale == true -> {
                InProgressStatus.IN_PROGRESS_OFFLINE_SALE
            }
            else -> {
                InProgressStatus.IN_PROGRESS_NONE
            }
        }
    }

    private fun processTipAdjustTxns(txnDetailList: List<TransactionDetail>): List<TransactionDetail> {
        //For a transaction with a tip adjustment of the same invoice number, add the tip amount
        //to it and mark it as tips adjustment in progress
        val tips: List<TransactionDetail> = txnDetailList.filter {
            it.transactionType == TransactionType.TIP_ADJUSTMENT.name
        }

        return txnDetailList.flatMap { txnDetail ->
            val tipTxn: TransactionDetail? = tips.firstOrNull {
                // The match must have a different id, so a tip-adjust row never pairs with itself,
                // and only the first matching tip is added. Example: a sale with invoice 12 for
                // 10.00 and a tip adjust with invoice 12 for 2.00 show the sale as 12.00, while
                // the tip row stays unchanged.
                it.invoiceNumber == txnDetail.invoiceNumber && it.id != txnDetail.id
            }

            if (tipTxn != null) {
                listOf(txnDetail.copy(
                    amount = txnDetail.amount?.plus(tipTxn.amount),
                    inProgressStatus = InProgressStatus.IN_PROGRESS_TIPS_ADJUSTMENT))
            } else {
                listOf(txnDetail)
            }
        }
    }

    /**
     * Drops rows with no type and each void type listed here. All other types, TIP_ADJUSTMENT
     * included, stay visible.
     */
    private fun isExcludedFromViewAll(detail: TransactionDetail) =
        when(detail.transactionType) {
            null -> true
            TransactionType.VOID.name -> true
            TransactionType.VOID_CASH.name -> true
            TransactionType.VOID_MOTO.name -> true
            TransactionType.VOID_SALE.name -> true
            TransactionType.VOID_PRE_AUTH_COMP.name -> true
            TransactionType.VOID_REFUND.name -> true
            TransactionType.VOID_TIP_ADJUST.name -> true
            TransactionType.VOID_PREAUTH.name -> true
            TransactionType.VOID_PURCHASE_WITH_CASHBACK.name -> true
            else -> false
        }

}
