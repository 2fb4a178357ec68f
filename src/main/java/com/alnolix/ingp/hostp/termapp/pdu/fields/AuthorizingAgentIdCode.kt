/*
 * Defines field 58 as a numeric LLVAR value declared with bounds 1 and 11.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
* @suppress
*/
data class AuthorizingAgentIdCode(val input: String) : Iso8583Value(
    "Authorizing Agent Id Code",
    input,
    FieldSpec(FIELD, Format.N, Length(Length.LLVAR, 1, 11)) ) {
    companion object {
        const val FIELD = 58
    }

}
