/*
 * Declares field 12 as a fixed, twelve-digit numeric value taken from the input string.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class LocalTransactionDateTime(
    val input: String
) : Iso8583Value(
    "Local Transaction Date Time",
    input,
    FieldSpec(FIELD, Format.N, Length(Length.FIXED, 12))
) {
    companion object {
        const val FIELD = 12
    }
}
