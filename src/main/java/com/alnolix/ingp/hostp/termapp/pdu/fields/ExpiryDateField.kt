/*
 * Exposes an ExpiryDate as a field, emitting its BCD bytes and hex string unchanged.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class ExpiryDateField(private val expiryDate : ExpiryDate) : Iso8583Field(expiryDate.fieldSpec) {
    override val valueBytes : ByteArray
        get() = expiryDate.toBcdBytes()

    override val valueString : String
        get() = expiryDate.toHexString()
}
