/*
 * Picks the issuer ID from whichever verification output matches how the card was read.
 */
package com.alnolix.workflow.types

import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVOutput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticOutput

fun getIssuerIndex(
    entryMode: EntryMode,
    cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput?,
    cardholderVerificationEMVOutput: CardholderVerificationEMVOutput?
) = when (entryMode) {
    // Manual, stripe and fallback reads use the magnetic output. Contact, fall-forward and both
    // contactless modes use the EMV output. A null output gives null.
    EntryMode.MANUAL,
    EntryMode.MAGSTRIPE,
    EntryMode.FALLBACK -> cardholderVerificationMagneticOutput?.issuerID

    else -> {
        cardholderVerificationEMVOutput?.issuerID
    }
}
