/*
 * Holds field 66 as text of one to 204 characters with a Length.LLLVAR length and no input check.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class AmountOriginalFees(val input: String) : Iso8583Value(
    "Amount Original Fees",
    input,
    FieldSpec(FIELD, Format.ANS, Length(Length.LLLVAR, 1, 204))
) {
    companion object {
        const val FIELD = 66 // ISO 8583 field number
    }
}
