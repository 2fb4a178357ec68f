/*
 * Wraps the list of transactions that passed the listing step's filter predicate.
 */
package com.alnolix.workflow.paymentlauncher.steps.getlisttransaction

import com.alnolix.ingp.hostp.Transaction

data class GetListTransactionOutput(
        val listFilteredTransaction: List<Transaction>
)
