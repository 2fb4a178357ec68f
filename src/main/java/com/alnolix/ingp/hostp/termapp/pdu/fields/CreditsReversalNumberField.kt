/*
 * Wraps a CreditsReversalNumberCode as a field and reuses its spec; the bytes come from its
 * toBcdBytes and the text from its toHexString.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class CreditsReversalNumberField(private val creditsReversalNumberCode: CreditsReversalNumberCode) :
    Iso8583Field(creditsReversalNumberCode.fieldSpec) {

    override val valueBytes: ByteArray
        get() = creditsReversalNumberCode.toBcdBytes()

    override val valueString: String
        get() = creditsReversalNumberCode.toHexString()
}
