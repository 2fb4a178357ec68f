/*
 * Declares field 39, a fixed three-digit numeric response code, and names some of its values; this
 * class does not validate input.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class ResponseCode(val input: String) :
    Iso8583Value("response code", input, FieldSpec(FIELD, Format.N, Length(Length.FIXED, 3))) {
    companion object Int {
        const val FIELD = 39

        // Values for response code
        const val SALE_OFFLINE_APPROVED = "000"
        const val ACTION_CODE_TIME_OUT = "911"

    }
}
