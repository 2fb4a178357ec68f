/*
 * Defines field 77 as a fixed ten-digit numeric value, the same shape as DebitsNumber but under a
 * different field number.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class DebitsReversalNumber(val input: String) :
    Iso8583Value(
        "Debits, reversal number",
        input,
        FieldSpec(
            FIELD,
            Format.N,
            Length(Length.FIXED, 10)
        )
    ) {
    companion object {
        const val FIELD = 77
    }
}
