/*
 * Exposes a DebitsReversalNumber as a field, passing through its BCD bytes and hex string with no
 * length prefix added.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class DebitsReversalNumberCodeField(private val debitsReversalNumber : DebitsReversalNumber) : Iso8583Field(debitsReversalNumber.fieldSpec) {
    override val valueBytes : ByteArray
        get() = debitsReversalNumber.toBcdBytes()

    override val valueString : String
        get() = debitsReversalNumber.toHexString()
}
