/*
 * Wraps a ReconciliationIndicator and stores its BCD bytes and hex string when the field is built.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class ReconciliationIndicatorField(private val reconciliationIndicator: ReconciliationIndicator) :
    Iso8583Field(reconciliationIndicator.fieldSpec) {
    override val valueBytes: ByteArray = reconciliationIndicator.toBcdBytes()
    override val valueString: String = reconciliationIndicator.toHexString()
}
