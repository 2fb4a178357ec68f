/*
 * Declares field 16, "date conversion", as numeric with a fixed length of 4, wrapping the raw
 * input.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class DateConversion(val input: String) :
    Iso8583Value(
        "date conversion",
        input,
        FieldSpec(FIELD, Format.N, Length(Length.FIXED, 4))
    ) {
    companion object Int {
        const val FIELD = 16
    }
}
