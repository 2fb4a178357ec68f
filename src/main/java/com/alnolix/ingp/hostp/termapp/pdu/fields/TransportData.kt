/*
 * Wraps transport data as field 59 in ANS format, LLLVAR, 1 to 200 characters.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class TransportData(val input: String) : Iso8583Value(
    name = "Transport Data",
    value = input,
    fieldSpec = FieldSpec(FIELD, Format.ANS, Length(Length.LLLVAR, 1, 200))
) {
    companion object {
        const val FIELD = 59
    }
}
