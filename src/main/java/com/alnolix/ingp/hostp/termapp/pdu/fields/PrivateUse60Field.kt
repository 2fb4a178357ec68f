/*
 * Encodes field 60 by hex-decoding its string form, a length prefix plus the value's hex, and
 * builds values from non-empty strings.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class PrivateUse60Field(private val data: PrivateUse60) : Iso8583Field(data.fieldSpec){
    override val valueBytes: ByteArray get() {
        return data.getStringEncodedLength(fieldSpec.length).plus(data.toHexString()).hexToByteArray()
    }

    override val valueString: String get() {
        return data.getStringEncodedLength(fieldSpec.length).plus(data.toHexString())
    }
}
/**
 * Null and empty input both yield null, keeping built values within the minimum length of 1.
 */
fun String?.toPrivateUse60(): PrivateUse60? {
    this ?: return null
    if (this.isEmpty()) {
        return null
    }
    return PrivateUse60(this)
}
