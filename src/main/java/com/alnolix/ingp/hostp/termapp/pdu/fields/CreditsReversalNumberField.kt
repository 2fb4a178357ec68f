package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
 * Sent through toBcdBytes, with valueString as the hex text of the same value.
 */
class CreditsReversalNumberField(private val creditsReversalNumberCode: CreditsReversalNumberCode) :
    Iso8583Field(creditsReversalNumberCode.fieldSpec) {

    override val valueBytes: ByteArray
        get() = toBcdBytes(creditsReversalNumberCode)

    override val valueString: String
        get() = toHexString(creditsReversalNumberCode)
}
