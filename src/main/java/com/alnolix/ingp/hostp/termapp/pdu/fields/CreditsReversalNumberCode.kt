/*
 * Declares field 75, labelled "Credits, reversal number", as numeric with a fixed length of 10,
 * wrapping the raw input.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class CreditsReversalNumberCode(val input: String) :
    Iso8583Value(
        "Credits, reversal number",
        input,
        FieldSpec(FIELD, Format.N, Length(Length.FIXED, 10))
    ) {
    companion object {
        const val FIELD = 75
    }
}
