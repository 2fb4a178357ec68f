/*
 * Wraps field 123 as a variable-length alphanumeric-special value of 1 to 999 characters, passing
 * the input through unchanged.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
 * Field 123
 */
data class ReceiptData(
    val input: String
) : Iso8583Value(
    "Amount, Reconciliation",
    input,
    FieldSpec(
        FIELD,
        Format.ANS,
        Length(Length.LLLVAR, 1, 999)
    )
) {

    companion object Int {
        const val FIELD = 123
    }
}
