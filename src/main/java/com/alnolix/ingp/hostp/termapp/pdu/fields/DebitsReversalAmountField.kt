/*
 * Exposes a DebitsReversalAmount as a field; both outputs come straight from the value, BCD bytes
 * and hex string, without any length prefix.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class DebitsReversalAmountField(private val debitsReversalAmount : DebitsReversalAmount) : Iso8583Field(debitsReversalAmount.fieldSpec) {
    override val valueBytes : ByteArray
        get() = debitsReversalAmount.toBcdBytes()

    override val valueString : String
        get() = debitsReversalAmount.toHexString()
}
