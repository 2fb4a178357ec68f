/*
 * Declares field 109, "Credits, fee amounts", as ANS with an LLVAR length bounded by 0 and 84,
 * wrapping the raw input.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class CreditsFeeAmounts(val input: String) :
    Iso8583Value(
        "Credits, fee amounts",
        input,
        FieldSpec(FIELD, Format.ANS, Length(Length.LLVAR, 0, 84))
    ) {
    companion object {
        const val FIELD = 109
    }
}
