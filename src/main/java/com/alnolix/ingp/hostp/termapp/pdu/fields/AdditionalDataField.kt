/*
 * Encodes field 57 by joining the length prefix from getStringEncodedLength with the value's hex
 * text. valueString returns this string, and valueBytes converts the same string with
 * hexToByteArray, so both forms are built from one layout.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class AdditionalDataField(private val additionalData: AdditionalData) :
    Iso8583Field(additionalData.fieldSpec) {
        override val valueBytes: ByteArray
            get() {
                val valueLength = additionalData.getStringEncodedLength(fieldSpec.length)
                return (valueLength + additionalData.toHexString()).hexToByteArray()
            }

        override val valueString: String
            get() {
                val length = additionalData.getStringEncodedLength(fieldSpec.length)
                return length + additionalData.toHexString()
            }
    }
