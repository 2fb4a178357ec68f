/*
 * Describes the payee as field 98: alphanumeric-with-specials text of fixed length 25.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class Payee(val input: String) :
    Iso8583Value("Payee", input, FieldSpec(FIELD, Format.ANS, Length(Length.FIXED, 25))) {

    companion object {
        const val FIELD = 98
    }
}
