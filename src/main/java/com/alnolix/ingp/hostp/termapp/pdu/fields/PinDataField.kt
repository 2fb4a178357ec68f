/*
 * Sends PIN data as field 52, using the raw bytes when PinData was built from a byte array.
 * Otherwise it decodes the value's hex string into bytes.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

class PinDataField(private val pinData: PinData) : Iso8583Field(pinData.fieldSpec) {

    override val valueBytes: ByteArray = if (pinData.useOriginalBytes) {
        pinData.originalBytes
    } else {
        pinData.toHexString().hexToByteArray()
    }

    override val valueString: String = if (pinData.useOriginalBytes) {
        pinData.originalBytes.toHexString()
    } else {
        pinData.toHexString()
    }
}
