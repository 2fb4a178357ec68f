/*
 * Wraps a CreditsFeeAmounts as a field whose text and bytes both put a length prefix before the
 * value's hex text.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class CreditsFeeAmountsField(private val creditsFeeAmounts: CreditsFeeAmounts) :
    Iso8583Field(creditsFeeAmounts.fieldSpec) {

    override val valueBytes: ByteArray
        get() {
            // The prefix and the value are joined before decoding, so the prefix is decoded into
            // the bytes as well.
            val valueLength = creditsFeeAmounts.getStringEncodedLength(fieldSpec.length)
            return hexToByteArray(valueLength + creditsFeeAmounts.toHexString())
        }

    override val valueString: String
        get() {
            val length = creditsFeeAmounts.getStringEncodedLength(fieldSpec.length)
            return length + creditsFeeAmounts.toHexString()
        }
}
