/*
 * Wraps the transaction currency code as ISO 8583 field 49, fixed at three ANS characters.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class TransactionCurrencyCode(val input: String) : Iso8583Value(
    name = "transaction currency code",
    value = input,
    fieldSpec = FieldSpec(FIELD, Format.ANS, Length(Length.FIXED, 3))
) {
    companion object {
        const val FIELD = 49
    }
}
