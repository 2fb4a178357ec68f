package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
 * Encoded with toBcdBytes and no length prefix.
 */
class ExpiryDateField(private val expiryDate : ExpiryDate) : Iso8583Field(expiryDate.fieldSpec) {
    override val valueBytes : ByteArray
        get() = toBcdBytes(expiryDate)

    override val valueString : String
        get() = toHexString(expiryDate)
}
