/*
 * Holds the online PIN entry result. Because pinData is a ByteArray, the generated equals and
 * hashCode compare it by reference, not by its contents.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.emv.PinEntryStatus

data class RequestEnterPinOnlineOutput(
    val verifiedPin: Boolean,
    val pinData: ByteArray,
    val pinStatus: PinEntryStatus,
)
