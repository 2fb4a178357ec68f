package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class CreditsFeeAmountsField(private val creditsFeeAmounts: CreditsFeeAmounts) :
    Iso8583Field(creditsFeeAmounts.fieldSpec) {

    override val valueBytes: ByteArray
        get() {
            // The length prefix goes ahead of the value hex, and both are turned into bytes in one
            // call.
            val valueLength = getStringEncodedLength(creditsFeeAmounts, fieldSpec.length)
            return hexToByteArray(valueLength + toHexString(creditsFeeAmounts))
        }

    override val valueString: String
        get() {
            // Kept in the same order as valueBytes so the logged text matches the bytes sent.
            val length = getStringEncodedLength(creditsFeeAmounts, fieldSpec.length)
            return length + toHexString(creditsFeeAmounts)
        }
}
