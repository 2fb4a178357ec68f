/*
 * Serializes an AmountOriginal as BCD bytes, with its hex string as the text form.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class AmountOriginalField(private val amount: AmountOriginal) :
    Iso8583Field(amount.fieldSpec) {

    override val valueBytes: ByteArray get() {
        return amount.toBcdBytes()
    }

    override val valueString: String get() {
        return amount.toHexString()
    }

}
