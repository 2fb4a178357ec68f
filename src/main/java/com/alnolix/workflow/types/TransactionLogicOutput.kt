package com.alnolix.workflow.types

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.types.iso7816.Aid

/***
 * The Class TransactionLogicOutput, hold the result data of Transaction Logic
 * @param transactionResult, the workflow result of the transaction logic,
 * @param transaction, output transaction,
 * @param markedAid, used in some flow to mark the aid,
 */
data class TransactionLogicOutput(
    val transactionResult: TransactionLogicWorkflowResult,
    val transaction: Transaction?,
    val markedAid: Aid? = null
)
