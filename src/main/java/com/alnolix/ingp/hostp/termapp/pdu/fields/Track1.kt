/*
 * Carries track 1 data for field 45, an LLVAR ANS field that allows 1 to 76 characters.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class Track1(val input: String) : Iso8583Value(
    name = "track 1",
    value = input,
    fieldSpec = FieldSpec(
        fieldNumber = FIELD,
        format = Format.ANS,
        length = Length(Length.LLVAR, 1, 76)
    )
) {

    companion object {
        const val FIELD = 45
    }
}
