/*
 * Serializes an Amount as the BCD bytes from toBcdBytes, with its hex text as the string form.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class AmountField(private val amount: Amount) :
    Iso8583Field(amount.fieldSpec) {

    override val valueBytes: ByteArray get() {
        return amount.toBcdBytes()
    }

    override val valueString: String get() {
        return amount.toHexString()
    }

}
