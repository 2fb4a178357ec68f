/*
 * Keeps a transaction for the non-void report list only when its type is in the configured list
 * and its status has at least one of five flags set to true.
 */
package com.alnolix.seafworkflow.transactionlogic.merchantfunction.report

import com.alnolix.ingp.hostp.Transaction

internal class NoneVoidReportListFilter(private val noneVoidTransactionTypeList: List<String>): ((Transaction) -> Boolean) {
    override operator fun invoke(transaction: Transaction): Boolean {
        if (!noneVoidTransactionTypeList.contains(transaction.transactionType)) {
            return false
        }

        // Each flag is checked with == true, so a null flag counts as unset. A missing status
        // makes the whole expression null, and that case is excluded.
        return when (transaction.txnStatus?.let { txnStatus ->
            txnStatus.isPendingAdvise == true ||
                    txnStatus.isApproved == true ||
                    txnStatus.isTipAdjust == true ||
                    txnStatus.isOfflineSale == true ||
                    txnStatus.isVoided == true
        }) {
            null -> false
            true -> true
            false -> false
        }
    }
}
