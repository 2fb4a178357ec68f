/*
 * Wraps the TransactionType used when updating the EMV service type.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.seafworkflow.types.TransactionType

data class UpdateEmvServiceTypeInput(
    val transactionType: TransactionType,
)
