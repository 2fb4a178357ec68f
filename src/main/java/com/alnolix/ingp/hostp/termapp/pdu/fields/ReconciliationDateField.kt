/*
 * Exposes a reconciliation date as BCD bytes and as hex text, both computed once when the field is
 * built.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class ReconciliationDateField(private val reconciliationDate: ReconciliationDate) :
    Iso8583Field(reconciliationDate.fieldSpec) {
    override val valueBytes: ByteArray = reconciliationDate.toBcdBytes()
    override val valueString: String = reconciliationDate.toHexString()
}
