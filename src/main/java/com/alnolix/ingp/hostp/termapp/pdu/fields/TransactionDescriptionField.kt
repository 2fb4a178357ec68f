/*
 * Encodes field 104 by joining the string length prefix with the hex of the value and decoding
 * that hex into bytes. The valueString getter returns the same hex before decoding, so the two
 * forms always agree.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class TransactionDescriptionField(private val description: TransactionDescription) :
    Iso8583Field(description.fieldSpec) {

    override val valueBytes: ByteArray
        get() {
            val valueLength = description.getStringEncodedLength(fieldSpec.length)
            return (valueLength + description.toHexString()).hexToByteArray()
        }

    override val valueString: String
        get() {
            return description.getStringEncodedLength(fieldSpec.length) + description.toHexString()
        }
}
