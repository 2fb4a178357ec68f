/*
 * Encodes field 62 as the string-encoded length plus the value's hex, and valueBytes is that same
 * string hex-decoded into bytes.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class PrivateUse62Field(private val data: PrivateUse62) : Iso8583Field(data.fieldSpec){
    override val valueBytes: ByteArray get() {
        return data.getStringEncodedLength(fieldSpec.length).plus(data.toHexString()).hexToByteArray()
    }

    override val valueString: String get() {
        return data.getStringEncodedLength(fieldSpec.length).plus(data.toHexString())
    }
}
