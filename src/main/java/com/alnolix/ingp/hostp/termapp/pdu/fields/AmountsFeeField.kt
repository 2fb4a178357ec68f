/*
 * Serializes field 46 as the encoded length prefix followed by the value's hex text.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class AmountsFeeField(private val amount: AmountsFee) :
    Iso8583Field(amount.fieldSpec) {

    /**
     * valueBytes and valueString build the same prefixed string and only valueBytes decodes it, so
     * change both together.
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
