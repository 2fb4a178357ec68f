/*
 * Holds the amount, transaction type, PIN key, account number, bypass flag and pin pad key type
 * for an online PIN entry request; every field is required, and none is validated.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.types.Amount
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.PinPadKeyType

data class RequestEnterPinOnlineInput(
    val totalAmount: Amount,
    val transactionType: TransactionType,
    val pinKey: String,
    val panValue: String,
    val pinBypassEnabled: Boolean,
    val pinPadKeyType: PinPadKeyType
)
