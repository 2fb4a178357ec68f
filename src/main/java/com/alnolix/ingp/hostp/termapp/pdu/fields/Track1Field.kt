/*
 * Exposes Track1 as a variable-length field. On each read, getters join the length prefix from
 * getStringEncodedLength to the hex text, and the byte view decodes that whole combined string.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

@OptIn(ExperimentalStdlibApi::class)
internal class Track1Field(private val track1: Track1) : Iso8583Field(track1.fieldSpec) {

    override val valueBytes: ByteArray
        get() {
            return (track1.getStringEncodedLength(fieldSpec.length) + track1.toHexString()).hexToByteArray()
        }

    override val valueString: String
        get() = track1.getStringEncodedLength(fieldSpec.length) + track1.toHexString()
}
