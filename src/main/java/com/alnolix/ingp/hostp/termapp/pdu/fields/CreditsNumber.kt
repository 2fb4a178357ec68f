/*
 * Declares field 74, "Credits, number", as numeric with a fixed length of 10, wrapping the raw
 * input.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class CreditsNumber(val input: String) :
    Iso8583Value(
        "Credits, number",
        input,
        FieldSpec(FIELD, Format.N, Length(Length.FIXED, 10))
    ) {
    companion object {
        const val FIELD = 74
    }
}
