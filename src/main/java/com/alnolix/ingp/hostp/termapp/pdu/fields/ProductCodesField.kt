/*
 * Serialises field 61 with a length prefix. Both views put the length from getStringEncodedLength
 * in front of the hex form of the value.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class ProductCodesField(
    private val data: ProductCodes
) : Iso8583Field(data.fieldSpec) {

    override val valueBytes: ByteArray
        get() {
            // prepend value length to the bytes
            val valueLength = data.getStringEncodedLength(fieldSpec.length)
            // Length and value are joined as hex text before a single conversion, so the prefix
            // ends up as bytes ahead of the value.
            return (valueLength + data.toHexString()).hexToByteArray()
        }

    override val valueString: String
        get() {
            val length = data.getStringEncodedLength(fieldSpec.length)
            return (length + data.toHexString())
        }
}
