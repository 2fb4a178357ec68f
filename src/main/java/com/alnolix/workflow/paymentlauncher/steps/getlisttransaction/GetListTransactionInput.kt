/*
 * Holds the caller's predicate that decides which transactions the listing step keeps.
 */
package com.alnolix.workflow.paymentlauncher.steps.getlisttransaction

import com.alnolix.ingp.hostp.Transaction

data class GetListTransactionInput(
    val filterCondition: (Transaction) -> Boolean
)
