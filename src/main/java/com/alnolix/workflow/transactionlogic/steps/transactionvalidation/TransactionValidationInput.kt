/*
 * Holds the values transaction validation checks; every field except merchantId may be null.
 */
package com.alnolix.workflow.transactionlogic.steps.transactionvalidation

import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.workflow.types.TransactionType

data class TransactionValidationInput(
    val pan: Pan?,
    val merchantId: Int,
    val hostIndex: Int?,
    val transactionType: TransactionType?
)
