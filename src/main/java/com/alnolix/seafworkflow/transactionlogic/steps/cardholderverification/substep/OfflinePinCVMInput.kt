/*
 * Carries the amount, transaction type and PIN entry settings for offline PIN verification.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.types.Amount
import com.alnolix.seafworkflow.types.TransactionType

data class OfflinePinCVMInput(
    val totalAmount: Amount? = null,
    val transactionType: TransactionType? = null,
    val pinTryCounter: Int,
    val isAllowBypassPIN: Boolean,
    val remainingTimesEntryPin: Int
) {
    init {
        // Zero passes; only pinTryCounter is checked, so remainingTimesEntryPin may be negative.
        if (pinTryCounter < 0) throw IllegalArgumentException("Pin entry counter must be equal to or greater than zero!")
    }
}
