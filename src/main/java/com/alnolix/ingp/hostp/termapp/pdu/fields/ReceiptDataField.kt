/*
 * Serialises field 123. The byte form puts the encoded length in front of the hex value before
 * conversion. valueString returns only the hex value, without that prefix.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class ReceiptDataField(
    private val receiptData: ReceiptData
) : Iso8583Field(receiptData.fieldSpec) {

    override val valueBytes: ByteArray
        get() {
            // prepend value length to the bytes
            val valueLength = receiptData.getStringEncodedLength(fieldSpec.length)
            return (valueLength + receiptData.toHexString()).hexToByteArray()
        }

    override val valueString: String
        get() = receiptData.toHexString()
}
