/*
 * Wraps a DebitsAmount as a field and reuses its spec; the bytes come from toBcdBytes and the text
 * from toHexString.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class DebitsAmountField(private val debitsAmount: DebitsAmount) :
    Iso8583Field(debitsAmount.fieldSpec) {

    override val valueBytes: ByteArray
        get() = debitsAmount.toBcdBytes()

    override val valueString: String
        get() = debitsAmount.toHexString()
}
