package com.alnolix.ingp.hostp.termapp.pdu.fields

class OriginalDataElementsField(
    private val elements: OriginalDataElements
) : Iso8583Field(
    elements.fieldSpec
) {
    override val valueBytes: ByteArray
        get() = elements.getBcdEncodedLength(fieldSpec.length) + elements.toBcdBytes()

    /**
     * Both forms carry the length prefix; valueBytes has it in BCD before the BCD value.
     */
    override val valueString: String
        get() {
            var str = StringBuilder()
            str.append(elements.getStringEncodedLength(fieldSpec.length))
            str.append(elements.toHexString())
            return str.toString()
        }
}
