/*
 * Encodes field 63 the way fields 60 to 62 are encoded, then adds an outer BCD prefix that counts
 * the encoded bytes.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toBcd

class PrivateUse63Field(private val data: PrivateUse63) : Iso8583Field(data.fieldSpec){
    override val valueBytes: ByteArray get() {
        val msg = data.getStringEncodedLength(fieldSpec.length).plus(data.toHexString()).hexToByteArray()
        // The outer count includes the inner length prefix, so a 5-byte msg gets a prefix encoding
        // 5.
        return  msg.size.toBcd(2).plus(msg)
    }
    override val valueString: String get() {
        val msg = data.getStringEncodedLength(fieldSpec.length).plus(data.toHexString())
        // BCD length prefix written as hex digits, matching getValueBytes
        return  msg.hexToByteArray().size.toBcd(2).joinToString("") { "%02X".format(it) }.plus(msg)
    }
}
