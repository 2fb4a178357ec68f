package com.alnolix.ingp.hostp.termapp.pdu.fields

class PosDataCodeField(private val posDataCode: PosDataCode) : Iso8583Field(posDataCode.fieldSpec) {

    /**
     * Computed once at construction, unlike the getters in PosEntryModeField.
     */
    override val valueBytes: ByteArray = posDataCode.toBcdBytes()

    override val valueString: String = posDataCode.toHexString()
}
