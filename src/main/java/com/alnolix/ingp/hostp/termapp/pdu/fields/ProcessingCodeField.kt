/*
 * Wraps a ProcessingCode as a field using its FieldSpec. The bytes come straight from toBcdBytes,
 * with no length prefix, because field 3 has a fixed length.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class ProcessingCodeField(
    private val processingCode: ProcessingCode
) : Iso8583Field(processingCode.fieldSpec) {

    override val valueBytes: ByteArray
        get() {
            return processingCode.toBcdBytes()
        }

    override val valueString: String
        get() = processingCode.toHexString()

}
