/*
 * Wraps field 100 as a variable-length numeric value of 1 to 11 digits, passing the input through
 * unchanged.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
 * Field 100
 */
data class ReceivingInstitutionIDCode(
    val input: String
) : Iso8583Value(
    "Receiving Institution ID Code",
    input,
    FieldSpec(
        FIELD,
        Format.N,
        Length(Length.LLVAR, 1, 11)
    )
) {
    companion object Int {
        const val FIELD = 100
    }
}
