/*
 * Holds the terminal identifier for field 41, declared as fixed eight-character ANS data.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class TerminalId(val input: String) : Iso8583Value(
    name = "terminal id",
    value = input,
    fieldSpec = FieldSpec(
        fieldNumber = FIELD,
        format = Format.ANS,
        length = Length(Length.FIXED, 8)
    )
) {

    companion object {
        const val FIELD = 41
    }
}
