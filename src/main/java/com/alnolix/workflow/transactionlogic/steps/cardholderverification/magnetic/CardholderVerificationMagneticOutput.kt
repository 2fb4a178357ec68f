/*
 * Holds the PIN entry mode, verify flag, PIN data and issuer ID that magnetic cardholder
 * verification returns.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic

import com.alnolix.workflow.types.PinEntryMode

public data class CardholderVerificationMagneticOutput(
    val pinEntryMode: PinEntryMode? = null,
    val isVerifyPin: Boolean? = null,
    val pinData: ByteArray? = null,
    val issuerID: Long? = null
)
