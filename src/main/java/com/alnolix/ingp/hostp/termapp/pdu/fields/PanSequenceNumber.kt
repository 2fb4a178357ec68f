/*
 * Declares field 23 as a fixed three-digit numeric value from the input string.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class PanSequenceNumber(
    val input: String
) : Iso8583Value(
    "PAN sequence number", input, FieldSpec(FIELD, Format.N, Length(Length.FIXED, 3))
) {
    companion object {
        const val FIELD = 23
    }
}
