/*
 * Defines field 81 as a fixed ten-digit numeric count; its init runs no input check.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
* @suppress
*/
data class AuthorizationsNumber(val input: String) : Iso8583Value(
    "Authorizations, number",
    input,
    FieldSpec(FIELD, Format.N, Length(Length.FIXED, 10)) ) {
    companion object {
        const val FIELD = 81
    }

}
