/*
 * Defines field 27 as a fixed one-digit numeric value.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.checkArgument

/**
* @suppress
*/
data class ApprovalCodeLength(val input: String) : Iso8583Value(
    "Approval Code length",
    input,
    FieldSpec(FIELD, Format.N, Length(Length.FIXED, 1)) ) {
    companion object {
        const val FIELD = 27
    }

    init {
        // Runs in init, so every construction, including data class copy(), is checked against the
        // same length 1 as the spec.
        checkArgument(name, value).isNumeric(1)
    }
}
