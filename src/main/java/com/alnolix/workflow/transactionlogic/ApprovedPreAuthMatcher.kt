/*
 * Predicate over Transaction. It is true only for a PREAUTH transaction whose authorisation code
 * equals the given code and whose status is approved, and a null status fails.
 */
package com.alnolix.workflow.transactionlogic

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.workflow.types.TransactionType

class ApprovedPreAuthMatcher(private val inputApproveCode: String) : (Transaction) -> Boolean {
    override fun invoke(txn: Transaction): Boolean =
        txn.transactionType == TransactionType.PREAUTH.name && txn.authorisationCode.equals(inputApproveCode) && txn.txnStatus?.isApproved == true
}
