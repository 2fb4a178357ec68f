/*
 * Declares field 86, "Credits, amount", as numeric with a fixed length of 16, wrapping the raw
 * input.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class CreditsAmount(val input: String) :
    Iso8583Value(
        "Credits, amount",
        input,
        FieldSpec(FIELD, Format.N, Length(Length.FIXED, 16))
    ) {
    companion object {
        const val FIELD = 86
    }
}
