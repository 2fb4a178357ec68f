/*
 * Exposes a DebitsNumber as a field, emitting its BCD bytes and hex string with no length prefix,
 * matching the fixed-length spec.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class DebitsNumberField(private val debitsNumber : DebitsNumber) : Iso8583Field(debitsNumber.fieldSpec) {
    override val valueBytes : ByteArray
        get() = debitsNumber.toBcdBytes()

    override val valueString : String
        get() = debitsNumber.toHexString()
}
