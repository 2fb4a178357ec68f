/*
 * Declares field 37, a fixed twelve-character ANP retrieval reference number; this class does not
 * validate input.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class RetrievalRefNumber(val input: String) :
    Iso8583Value("Retrieval reference number", input, FieldSpec(FIELD, Format.ANP, Length(Length.FIXED, 12))) {
    companion object Int {
        const val FIELD = 37
    }
}
