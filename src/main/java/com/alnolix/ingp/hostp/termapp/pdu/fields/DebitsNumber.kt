/*
 * Defines field 76 as a fixed ten-digit numeric value, with the spec built from the companion's
 * FIELD constant.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class DebitsNumber(val input: String) :
    Iso8583Value(
        "Debits, number",
        input,
        FieldSpec(
            FIELD,
            Format.N,
            Length(Length.FIXED, 10)
        )
    ) {
    companion object {
        const val FIELD = 76
    }
}
