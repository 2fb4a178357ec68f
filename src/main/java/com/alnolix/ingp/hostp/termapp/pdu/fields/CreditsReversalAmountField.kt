/*
 * Wraps a CreditsReversalAmount as a field and keeps its spec unchanged; the bytes come from
 * toBcdBytes and the text from toHexString.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class CreditsReversalAmountField(private val creditsReversalAmount: CreditsReversalAmount) :
    Iso8583Field(creditsReversalAmount.fieldSpec) {

    override val valueBytes: ByteArray
        get() = creditsReversalAmount.toBcdBytes()

    override val valueString: String
        get() = creditsReversalAmount.toHexString()
}
