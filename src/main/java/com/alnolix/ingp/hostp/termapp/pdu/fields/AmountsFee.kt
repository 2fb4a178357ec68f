/*
 * Holds field 46 as one to 204 characters of Format.ANS with a Length.LLLVAR length.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class AmountsFee(val input: String) : Iso8583Value(
    "amounts fee",
    input,
    FieldSpec(FIELD, Format.ANS, Length(Length.LLLVAR, 1, 204))
) {
    companion object {
        const val FIELD = 46 // ISO 8583 field number
    }
}
