/*
 * Holds field 38 as six fixed characters of Format.ANP; the input is passed through with no check.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/** Approval/Authorization code. */
data class ApprovalCode(val input: String) : Iso8583Value(
    "Approval code",
    input,
    FieldSpec(FIELD, Format.ANP, Length(Length.FIXED, 6))
) {
    companion object {
        const val FIELD = 38 // ISO 8583 field number
    }
}
