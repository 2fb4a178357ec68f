/*
 * Declares field 24 as a fixed four-digit numeric value built from the input string.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class NetworkInternationalIdentifier(
    val input: String
) : Iso8583Value(
    "NetworkInternationalIdentifier",
    input,
    FieldSpec(FIELD, Format.N, Length(Length.FIXED, 4))
) {
    companion object {
        const val FIELD = 24
    }
}
