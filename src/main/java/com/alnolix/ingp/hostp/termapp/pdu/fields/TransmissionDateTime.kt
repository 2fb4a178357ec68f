/*
 * Wraps the transmission date and time as field 7, exactly ten numeric digits.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class TransmissionDateTime(val input: String) : Iso8583Value(
    name = "Transmission Date Time",
    value = input,
    fieldSpec = FieldSpec(FIELD, Format.N, Length(Length.FIXED, 10))
) {
    companion object {
        const val FIELD = 7
        /**
         * This pattern has ten letters, which matches the field's fixed length of 10.
         */
        const val FORMAT_DATE = "MMddHHmmss"
    }
}
