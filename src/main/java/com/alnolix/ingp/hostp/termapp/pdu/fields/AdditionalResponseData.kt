/*
 * Describes the value of field 44 as text of one to 99 characters with a Length.LLVAR length.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/** Additional response data. */
data class AdditionalResponseData(val input: String) : Iso8583Value(
    "additional data",
    input,
    FieldSpec(FIELD, Format.ANS, Length(Length.LLVAR, 1, 99))
) {
    /**
     * Kept in the companion so callers can name the field number without building an instance.
     */
    companion object {
        const val FIELD = 44 // ISO 8583 field number
    }
}
