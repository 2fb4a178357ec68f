/*
 * Declares field 110, "Debits, fee amounts", as ANS with an LLVAR length bounded by 0 and 84,
 * wrapping the raw input.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class DebitsFeeAmounts(val input: String) :
    Iso8583Value(
        "Debits, fee amounts",
        input,
        FieldSpec(FIELD, Format.ANS, Length(Length.LLVAR, 0, 84))
    ) {
    companion object {
        const val FIELD = 110
    }
}
