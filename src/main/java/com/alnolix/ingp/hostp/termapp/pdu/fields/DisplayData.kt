/*
 * Defines field 124 as text of 1 to 999 characters in ANS format, carried with a three-digit
 * LLLVAR length prefix.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class DisplayData(val input: String) :
    Iso8583Value(
        "display data",
        input,
        FieldSpec(
            FIELD,
            Format.ANS,
            Length(Length.LLLVAR, 1, 999)
        )
    ) {
    companion object Int {
        const val FIELD = 124
    }
}
