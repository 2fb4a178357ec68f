/*
 * Wraps a CreditsAmount as a field and reuses its spec; the bytes come from toBcdBytes and the
 * text from toHexString.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class CreditsAmountField(private val creditsAmount: CreditsAmount) :
    Iso8583Field(creditsAmount.fieldSpec) {

    override val valueBytes: ByteArray
        get() = creditsAmount.toBcdBytes()

    override val valueString: String
        get() = creditsAmount.toHexString()
}
