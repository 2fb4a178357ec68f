/*
 * Wraps field 61 as a variable-length alphanumeric-special value of 1 to 999 characters, passing
 * the input through unchanged.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
 * Field 61
 */
data class ProductCodes(
    val input: String
) : Iso8583Value(
    "product codes",
    input,
    FieldSpec(
        FIELD,
        Format.ANS,
        Length(Length.LLLVAR, 1, 999)
    )
) {

    companion object Int {
        const val FIELD = 61
    }
}
