/*
 * Defines field 9 as a fixed eight-digit numeric conversion rate, with no check on the input.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
* @suppress
*/
data class ConversionRateReconciliation(val input: String) : Iso8583Value(
    "Conversion Rate Reconciliation",
    input,
    FieldSpec(FIELD, Format.N, Length(Length.FIXED, 8)) ) {
    companion object {
        const val FIELD = 9
    }

}
