/*
 * Holds the workflow result, the transaction (which may be null) and a markedAid that defaults to
 * null.
 */
package com.alnolix.seafworkflow.types

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.types.iso7816.Aid

data class TransactionLogicOutput(
    val transactionResult: TransactionLogicWorkflowResult,
    val transaction: Transaction?,
    val markedAid: Aid? = null,
)
