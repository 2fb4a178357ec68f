/*
 * Encodes field 103 the same way as field 102, as a length prefix followed by the value's hex
 * text. valueString keeps it as a string, and valueBytes converts it with hexToByteArray.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class AccountIdentificationTwoField(private val accountID: AccountIdentificationTwo) :
    Iso8583Field(accountID.fieldSpec) {
        override val valueBytes: ByteArray
            get() {
                val valueLength = accountID.getStringEncodedLength(fieldSpec.length)
                return (valueLength + accountID.toHexString()).hexToByteArray()
            }

        override val valueString: String
            get() {
                val length = accountID.getStringEncodedLength(fieldSpec.length)
                return length + accountID.toHexString()
            }
    }
