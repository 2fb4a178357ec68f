/*
 * Holds field 96 key management data as LLLVAR text of up to 999 characters, with a KWP marker
 * constant.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class KeyManagementData(val input: String) : Iso8583Value("Key Management Data", input,
        FieldSpec(KeyManagementData.FIELD, Format.ANSB, Length(Length.LLLVAR, 1, 999))) {

    companion object {
        const val FIELD = 96
        const val KWP = "KWP"
    }

}
