/*
 * Carries the system trace audit number for field 11, specified as fixed six-digit numeric data.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class Stan(val input: String) : Iso8583Value(
    name = "system trace audit number",
    value = input,
    fieldSpec = FieldSpec(
        fieldNumber = FIELD,
        format = Format.N,
        length = Length(Length.FIXED, 6)
    )
) {

    companion object {
        const val FIELD = 11
    }
}
