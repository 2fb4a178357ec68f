/*
 * Defines field 90 with the same fixed ten-digit numeric spec as field 81 and no init check.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
* @suppress
*/
data class AuthorizationsReversalNumber(val input: String) : Iso8583Value(
    "Authorizations, reversal number",
    input,
    FieldSpec(FIELD, Format.N, Length(Length.FIXED, 10)) ) {
    companion object {
        const val FIELD = 90
    }

}
