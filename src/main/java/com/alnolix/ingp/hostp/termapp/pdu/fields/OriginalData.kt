/*
 * Declares field 60 as ANS data of LLLVAR length, between 1 and 999.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class OriginalData(
    val input: String
) : Iso8583Value("original data", input, FieldSpec(FIELD, Format.ANS, Length(Length.LLLVAR, 1, 999))) {
    companion object {
        const val FIELD = 60
    }
}
