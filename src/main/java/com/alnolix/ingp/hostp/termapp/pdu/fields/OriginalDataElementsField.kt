package com.alnolix.ingp.hostp.termapp.pdu.fields

class OriginalDataElementsField(
    private val elements: OriginalDataElements
) : Iso8583Field(
    elements.fieldSpec
) {
    override val valueBytes: ByteArray
        get() = elements.toBcdBytes()

    /**
     * The length prefix is added only to the string form; valueBytes holds the bare BCD value.
     */
    override val valueString: String
        get() {
            var str = StringBuilder()
            str.append(elements.getStringEncodedLength(fieldSpec.length))
            str.append(elements.toHexString())
            return str.toString()
        }
}
