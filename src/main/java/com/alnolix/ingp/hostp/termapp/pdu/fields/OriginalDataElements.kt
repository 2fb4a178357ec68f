/*
 * Declares field 56 as numeric data of LLVAR length, between 1 and 35.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class OriginalDataElements(
    val input: String
) : Iso8583Value("Original Data Elements", input, FieldSpec(FIELD, Format.N, Length(Length.LLVAR, 1, 35))) {
    companion object {
        const val FIELD = 56
    }
}
