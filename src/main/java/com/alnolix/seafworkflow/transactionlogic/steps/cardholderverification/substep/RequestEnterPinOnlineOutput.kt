/*
 * Holds the result of an online PIN entry request as one immutable value.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.emv.PinEntryStatus

/**
 * dukptKSN defaults to null when the constructor omits it.
 */
data class RequestEnterPinOnlineOutput(
    val verifiedPin: Boolean,
    val pinData: ByteArray,
    val pinStatus: PinEntryStatus,
    val dukptKSN: ByteArray? = null,
)
