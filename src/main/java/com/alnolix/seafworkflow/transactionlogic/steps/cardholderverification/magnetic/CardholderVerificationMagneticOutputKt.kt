@file:JvmName("CardholderVerificationMagneticOutputKt")

package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic

import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticOutput as OriginalCardholderVerificationMagneticOutput

// The DUKPT KSN is not carried over to the original type
fun CardholderVerificationMagneticOutput.toOriginalType(): OriginalCardholderVerificationMagneticOutput =
        OriginalCardholderVerificationMagneticOutput(
                this.pinEntryMode,
                this.isVerifyPin,
                this.pinData,
                this.issuerID
        )
