/*
 * Declares ISO 8583 field 32 as a numeric value of 1 to 11 digits with an LLVAR length.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class AcquiringInstitutionIDCode(
    val input: String
) : Iso8583Value(
    "Acquiring Institution ID Code",
    input,
    FieldSpec(FIELD, Format.N, Length(Length.LLVAR, 1, 11))
) {
    companion object {
        const val FIELD = 32
    }
}
