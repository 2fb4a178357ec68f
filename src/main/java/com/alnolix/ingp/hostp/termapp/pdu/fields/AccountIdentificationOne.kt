/*
 * Declares ISO 8583 field 102 as ANS text of 1 to 28 characters with an LLVAR length.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class AccountIdentificationOne(
    val input: String
) : Iso8583Value(
    "Account Identification One",
    input,
    FieldSpec(FIELD, Format.ANS, Length(Length.LLVAR, 1, 28))
) {
    companion object {
        const val FIELD = 102
    }
}
