package com.alnolix.workflow.transactionlogic.steps.settlement.online

import com.alnolix.ingp.hostp.OperationStatus
import com.alnolix.ingp.hostp.Transaction

/**
 * The output results from the settlement processing step.
 *
 * @property errorCode An optional error code if the processing fails.
 * @property operationStatus The result of the operation.
 * @property operationTime The time when the operation was completed.
 * @property operationDate The date when the operation was completed.
 * @property transactionList The list of transactions processed in this step (empty by default).
 */
data class SettlementProcessingOutput(
    val errorCode: Int? = null,
    val operationStatus: OperationStatus,
    val operationTime: String? = null,
    val operationDate: String? = null,
    val transactionList: List<Transaction> = emptyList()
)
