/*
 * Declares field 50, the reconciliation currency code, as a fixed-length numeric value of three
 * digits.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class ReconciliationCurrencyCode(val input: String) :
    Iso8583Value(
        "CurrencyCode, Reconciliation",
        input,
        FieldSpec(FIELD, Format.N, Length(Length.FIXED, 3))
    ) {
    companion object Int {
        const val FIELD = 50
    }
}
