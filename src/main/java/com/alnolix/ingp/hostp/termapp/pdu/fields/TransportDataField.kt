/*
 * Encodes field 59 the same way as the description field: the string length prefix plus the hex
 * value is decoded into bytes. The valueString getter keeps the hex undecoded, and both getters
 * recompute on every read.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class TransportDataField(private val transportData: TransportData) : Iso8583Field(transportData.fieldSpec) {

    override val valueBytes: ByteArray
        get() {
            val valueLength = transportData.getStringEncodedLength(fieldSpec.length)
            return (valueLength + transportData.toHexString()).hexToByteArray()
        }

    override val valueString: String
        get() {
            return transportData.getStringEncodedLength(fieldSpec.length) + transportData.toHexString()
        }
}
