/*
 * Wraps a free-text transaction description as field 104 in ANSB format, LLLLVAR, 1 to 9999
 * characters.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class TransactionDescription(val input: String) : Iso8583Value(
    name = "Transaction Description",
    value = input,
    fieldSpec = FieldSpec(FIELD, Format.ANSB, Length(Length.LLLLVAR, 1, 9999))
) {
    companion object {
        const val FIELD = 104
    }
}
