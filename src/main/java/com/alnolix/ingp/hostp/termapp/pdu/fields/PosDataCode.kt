/*
 * Describes the POS data code as alphanumeric field 22 with fixed length 15.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class PosDataCode(val input: String) :
    Iso8583Value("pos data code", input, FieldSpec(FIELD, Format.AN, Length(Length.FIXED, 15))) {

    companion object {
        const val FIELD = 22
    }
}
