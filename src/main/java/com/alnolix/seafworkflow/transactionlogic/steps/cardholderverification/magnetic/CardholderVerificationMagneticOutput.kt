/*
 * Carries PIN-related verification results; every field defaults to null when it is not set.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic

import com.alnolix.workflow.types.PinEntryMode

/**
 * Generated equality compares the pinData and dukptKSN arrays by reference, not by content.
 */
data class CardholderVerificationMagneticOutput (
        val pinEntryMode: PinEntryMode? = null,
        val isVerifyPin: Boolean? = null,
        val pinData: ByteArray? = null,
        val issuerID: Long? = null,
        val dukptKSN: ByteArray? = null)
