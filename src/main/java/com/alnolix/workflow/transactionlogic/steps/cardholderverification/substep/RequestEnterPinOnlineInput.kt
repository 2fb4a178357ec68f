/*
 * Bundles the amount, transaction, card and key details an online PIN entry request needs, plus
 * whether PIN bypass is allowed.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.types.Amount
import com.alnolix.workflow.types.TransactionType

data class RequestEnterPinOnlineInput(
    val totalAmount: Amount,
    val transactionType: TransactionType,
    val pinKey: String,
    val panValue: String,
    val pinBypassEnabled: Boolean,
    val pinPadKeyType: PinPadKeyType,
)
