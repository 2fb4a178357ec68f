/*
 * Serializes field 44 as a length prefix followed by the value's hex text, in byte or string form.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class AdditionalResponseDataField(private val data: AdditionalResponseData) :
    Iso8583Field(data.fieldSpec) {

    /**
     * Recomputed on every read; the prefix is joined to the value before hexToByteArray, so both
     * are converted together.
     */
    override val valueBytes: ByteArray get() {
        val valueLength = data.getStringEncodedLength(fieldSpec.length)
        return hexToByteArray(valueLength + data.toHexString())
    }

    override val valueString: String get() {
        val valueLength = data.getStringEncodedLength(fieldSpec.length)
        return valueLength + data.toHexString()
    }

}
