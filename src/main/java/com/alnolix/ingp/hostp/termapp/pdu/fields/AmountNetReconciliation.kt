/*
 * Holds field 97 as 17 fixed characters of Format.ANS, with no check on the input.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class AmountNetReconciliation(val input: String) : Iso8583Value(
    "Amount, net reconciliation",
    input,
    FieldSpec(FIELD, Format.ANS, Length(Length.FIXED, 17))
) {
    companion object {
        const val FIELD = 97 // ISO 8583 field number
    }
}
