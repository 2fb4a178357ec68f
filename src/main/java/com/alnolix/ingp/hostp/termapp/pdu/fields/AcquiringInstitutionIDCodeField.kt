/*
 * Encodes field 32 in two separate ways. valueBytes joins the BCD length to the BCD digits, while
 * valueString joins the string length to the hex text.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class AcquiringInstitutionIDCodeField(private val code: AcquiringInstitutionIDCode) :
    Iso8583Field(code.fieldSpec) {

    override val valueBytes: ByteArray
        get() = code.getBcdEncodedLength(fieldSpec.length) + code.toBcdBytes()

    override val valueString: String
        get() = code.getStringEncodedLength(fieldSpec.length) + code.toHexString()
}
