package com.alnolix.workflow.transactionlogic.steps.preparation

import com.alnolix.ingp.types.Amount
import com.alnolix.workflow.counter.TransactionCounter

/**
 * Input data for transaction preparation steps.
 *
 * This class consolidates all input parameters needed to prepare a transaction,
 * including the transaction amount, timing information, counters, and host configuration.
 *
 * @property transactionAmount The amount of the transaction being processed
 * @property dateTimeOffset Time offset in milliseconds for date/time calculations
 * @property transactionCounter Counter providing the transaction sequence number
 * @property hostIndex Index of the host system to use for this transaction
 */
data class TransactionPreparationInput(
    val transactionAmount: Amount,
    val dateTimeOffset: Long,
    val transactionCounter: TransactionCounter,
    val hostIndex: Int
)
