/*
 * Declares ISO 8583 field 57 as ANS text of 1 to 999 characters with an LLLVAR length.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class AdditionalData(
    val input: String
) : Iso8583Value(
    "additional data",
    input,
    FieldSpec(FIELD, Format.ANS, Length(Length.LLLVAR, 1, 999))
) {
    companion object {
        const val FIELD = 57
    }
}
