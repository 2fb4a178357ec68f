/*
 * Bundles a settlement operation's status, error code, time, date and transactions.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.settlement

import com.alnolix.ingp.hostp.OperationStatus
import com.alnolix.ingp.hostp.Transaction

/**
 * Only operationStatus is required; transactionList defaults to empty, other fields to null.
 */
data class SettlementProcessingOutput (
    val errorCode: String? = null,
    val operationStatus: OperationStatus,
    val operationTime: String? = null,
    val operationDate: String? = null,
    val transactionList: List<Transaction> = emptyList(),
)
