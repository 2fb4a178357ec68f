/*
 * Holds the raw service restriction code for field 40, declared as fixed three-character ANS data.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class ServiceRestrictionCode(val input: String) : Iso8583Value(
    name = "service restriction code",
    value = input,
    fieldSpec = FieldSpec(
        fieldNumber = FIELD,
        format = Format.ANS,
        length = Length(Length.FIXED, 3)
    )
) {

    companion object {
        const val FIELD = 40
    }
}
