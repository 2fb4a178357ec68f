package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
 * Encoded with toBcdBytes and no length prefix.
 */
class ExtendPaymentDataField(private val extendPaymentData : ExtendPaymentData) : Iso8583Field(extendPaymentData.fieldSpec) {
    override val valueBytes : ByteArray
        get() = toBcdBytes(extendPaymentData)

    override val valueString : String
        get() = toHexString(extendPaymentData)
}
