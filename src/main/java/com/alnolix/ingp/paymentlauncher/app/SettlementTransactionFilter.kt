package com.alnolix.ingp.paymentlauncher.app

import com.alnolix.ingp.hostp.Transaction

/**
 * Accepts transactions of the listed types that are pending advice, approved,
 * tip-adjusted or offline sales.
 */
class SettlementTransactionFilter(private val transactionTypeList: List<String>) : (Transaction) -> Boolean {
    /**
     * The type must equal a listed entry exactly, so an empty list rejects everything; a null
     * txnStatus is always rejected.
     */
    override fun invoke(transaction: Transaction) =
        transactionTypeList.contains(transaction.transactionType) &&
            (transaction.txnStatus?.isPendingAdvise == true ||
                transaction.txnStatus?.isApproved == true ||
                transaction.txnStatus?.isTipAdjust == true ||
                transaction.txnStatus?.isOfflineSale == true)
}
