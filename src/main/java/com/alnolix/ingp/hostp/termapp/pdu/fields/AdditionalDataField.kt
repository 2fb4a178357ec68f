package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class AdditionalDataField(private val additionalData: AdditionalData) :
    Iso8583Field(additionalData.fieldSpec) {
        override val valueBytes: ByteArray
            get() {
                val valueLength = getStringEncodedLength(additionalData, fieldSpec.length)
                // Prefix and value are joined as hex text and then decoded together, so these
                // bytes are exactly valueString in binary.
                return (valueLength + toHexString(additionalData)).hexToByteArray()
            }

        override val valueString: String
            get() {
                val length = getStringEncodedLength(additionalData, fieldSpec.length)
                return length + toHexString(additionalData)
            }
    }
