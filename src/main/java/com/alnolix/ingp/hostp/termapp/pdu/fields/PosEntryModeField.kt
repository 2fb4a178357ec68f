package com.alnolix.ingp.hostp.termapp.pdu.fields

class PosEntryModeField(private val posEntryMode: PosEntryMode) :
    Iso8583Field(posEntryMode.fieldSpec) {

    /**
     * Getter, so the BCD bytes are rebuilt from posEntryMode on each read.
     */
    override val valueBytes: ByteArray
        get() = posEntryMode.toBcdBytes()

    override val valueString: String
        get() = posEntryMode.toHexString()
}
