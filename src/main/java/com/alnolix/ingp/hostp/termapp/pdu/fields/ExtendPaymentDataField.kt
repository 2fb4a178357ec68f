/*
 * Exposes an ExtendPaymentData as a field whose bytes are the value's BCD form and whose string is
 * its hex form.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class ExtendPaymentDataField(private val extendPaymentData : ExtendPaymentData) : Iso8583Field(extendPaymentData.fieldSpec) {
    override val valueBytes : ByteArray
        get() = extendPaymentData.toBcdBytes()

    override val valueString : String
        get() = extendPaymentData.toHexString()
}
