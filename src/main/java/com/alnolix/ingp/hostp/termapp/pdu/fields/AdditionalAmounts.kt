/*
 * Declares ISO 8583 field 54 as ANS text of 1 to 120 characters with an LLLVAR length.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class AdditionalAmounts(
    val input: String
) : Iso8583Value(
    "additional amount",
    input,
    FieldSpec(FIELD, Format.ANS, Length(Length.LLLVAR, 1, 120))
) {
    companion object {
        const val FIELD = 54
    }
}
