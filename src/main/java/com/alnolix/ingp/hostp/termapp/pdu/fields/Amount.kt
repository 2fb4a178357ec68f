/*
 * Holds field 4, a fixed 12-digit numeric amount, checked when the object is built.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.checkArgument

/** Transaction amount. */
data class Amount(val input: String) : Iso8583Value(
    "amount",
    input,
    FieldSpec(FIELD, Format.N, Length(Length.FIXED, 12))
) {

    companion object {
        const val FIELD = 4 // ISO 8583 field number
    }

    /**
     * Runs the isNumeric(12) check on every construction, copy() included, using the same 12 as
     * the fixed length.
     */
    init {
        checkArgument(name, value)
            .isNumeric(12)
    }

}
