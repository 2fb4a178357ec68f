/*
 * Wraps a ReceivingInstitutionIDCode as a field whose value carries a length prefix ahead of its
 * body.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class ReceivingInstitutionIDCodeField(private val code: ReceivingInstitutionIDCode) : Iso8583Field(code.fieldSpec) {
    /**
     * The length prefix comes from the spec's length and goes before the BCD body; valueString
     * does the same with hex text.
     */
    override val valueBytes: ByteArray get() = code.getBcdEncodedLength(fieldSpec.length) + code.toBcdBytes()
    override val valueString: String get() = code.getStringEncodedLength(fieldSpec.length) + code.toHexString()
}
