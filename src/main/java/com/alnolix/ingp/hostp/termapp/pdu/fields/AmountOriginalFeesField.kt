/*
 * Serializes field 66 as the getStringEncodedLength prefix plus the value's hex text, built the
 * same way as the field 44 writer.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class AmountOriginalFeesField(private val amount: AmountOriginalFees) :
    Iso8583Field(amount.fieldSpec) {

    /**
     * Recomputed on each read; the prefix and value are joined first, then decoded in one
     * hexToByteArray call.
     */
    override val valueBytes: ByteArray get() {
        val valueLength = amount.getStringEncodedLength(fieldSpec.length)
        return hexToByteArray(valueLength + amount.toHexString())
    }

    override val valueString: String get() {
        val valueLength = amount.getStringEncodedLength(fieldSpec.length)
        return valueLength + amount.toHexString()
    }

}
