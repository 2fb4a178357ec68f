/*
 * Holds field 5, 12 fixed numeric digits like Amount, but its init runs no numeric check.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/** Transaction amount reconciliation. */
data class AmountReconciliation(val input: String) : Iso8583Value(
    "Amount, Reconciliation",
    input,
    FieldSpec(FIELD, Format.N, Length(Length.FIXED, 12))
) {
    companion object {
        const val FIELD = 5 // ISO 8583 field number
    }
}
