/*
 * Defines field 89 as a fixed sixteen-digit numeric value; the spec is built from the companion's
 * FIELD constant.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class DebitsReversalAmount(val input: String) :
    Iso8583Value(
        "Debits, reversal amount",
        input,
        FieldSpec(
            FIELD,
            Format.N,
            Length(Length.FIXED, 16)
        )
    ) {
    companion object {
        const val FIELD = 89
    }
}
