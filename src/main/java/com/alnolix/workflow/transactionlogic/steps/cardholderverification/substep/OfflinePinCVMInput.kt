/*
 * Collects the amount, transaction type, PIN try counter, bypass flag and remaining attempts for
 * offline PIN verification.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.types.Amount
import com.alnolix.workflow.types.TransactionType

data class OfflinePinCVMInput(
    val totalAmount: Amount? = null,
    val transactionType: TransactionType? = null,
    val pinTryCounter: Int,
    val isAllowBypassPIN: Boolean,
    val remainingTimesEntryPin: Int,
) {
    init {
        // Construction fails for a negative counter such as -1, while zero is accepted.
        require(pinTryCounter >= 0) { "Pin entry counter must be equal to or greater than zero!" }
    }
}
