/*
 * Holds the TransactionType that PrepareTransactionSubStep turns into the EMV transaction type
 * code.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.seafworkflow.types.TransactionType

internal data class PrepareTransactionSubStepInput(
    val transactionType: TransactionType,
)
