/*
 * Carries the transaction type that selects the EMV service type.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.workflow.types.TransactionType

data class UpdateEmvServiceTypeInput(
    val transactionType: TransactionType
)
