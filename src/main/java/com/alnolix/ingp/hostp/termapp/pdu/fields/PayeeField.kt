/*
 * Sends the payee as field 98, converting the value's hex string into bytes once, at construction.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class PayeeField(private val payee: Payee) : Iso8583Field(payee.fieldSpec) {
    override val valueBytes: ByteArray =
        payee.toHexString().hexToByteArray()

    override val valueString: String = payee.toHexString()
}
