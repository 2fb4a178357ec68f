/*
 * Wraps a CreditsNumber as a field and reuses its spec; the bytes come from toBcdBytes and the
 * text from toHexString.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class CreditsNumberField(private val creditsNumber: CreditsNumber) :
    Iso8583Field(creditsNumber.fieldSpec) {

    override val valueBytes: ByteArray
        get() = creditsNumber.toBcdBytes()

    override val valueString: String
        get() = creditsNumber.toHexString()
}
