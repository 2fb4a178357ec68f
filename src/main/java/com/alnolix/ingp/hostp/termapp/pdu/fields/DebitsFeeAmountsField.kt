/*
 * Wraps a DebitsFeeAmounts value as a field whose byte and string forms both start with the
 * value's encoded length.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class DebitsFeeAmountsField(private val debitsFeeAmounts : DebitsFeeAmounts) : Iso8583Field(debitsFeeAmounts.fieldSpec) {
    override val valueBytes : ByteArray
        get() {
            val valueLength = debitsFeeAmounts.getStringEncodedLength(fieldSpec.length)
            // The length prefix is joined to the hex text before decoding, so the prefix and value
            // are decoded from hex together.
            return "$valueLength${debitsFeeAmounts.toHexString()}".hexToByteArray()
        }

    override val valueString : String
        get() {
            val valueLength = debitsFeeAmounts.getStringEncodedLength(fieldSpec.length)
            return "$valueLength${debitsFeeAmounts.toHexString()}"
        }
}
