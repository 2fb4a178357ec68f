/*
 * Serialises DisplayData as a variable-length field by putting the value's encoded length before
 * its hex string.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class DisplayDataField(private val displayData : DisplayData) : Iso8583Field(displayData.fieldSpec) {
    override val valueBytes : ByteArray
        get() {
            // The length is worked out against the spec's Length on every read, and the string
            // getter repeats the same step.
            val valueLength = displayData.getStringEncodedLength(fieldSpec.length)

            return "$valueLength${displayData.toHexString()}".hexToByteArray()
        }

    override val valueString : String
        get() {
            val valueLength = displayData.getStringEncodedLength(fieldSpec.length)

            return "$valueLength${displayData.toHexString()}"
        }

}
