/*
 * Keeps a transaction for the void report list when its type is in the configured list, whatever
 * its status.
 */
package com.alnolix.seafworkflow.transactionlogic.merchantfunction.report

import com.alnolix.ingp.hostp.Transaction

internal class VoidReportListFilter(private val voidTransactionTypeList: List<String>): ((Transaction) -> Boolean) {
    override operator fun invoke(transaction: Transaction): Boolean {
        return voidTransactionTypeList.contains(transaction.transactionType)
    }
}
