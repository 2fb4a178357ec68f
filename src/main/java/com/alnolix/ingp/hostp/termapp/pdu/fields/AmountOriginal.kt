/*
 * Holds field 30, a fixed 24-digit numeric value, as the original amount.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.checkArgument

/** Amount, original. */
data class AmountOriginal(val input: String) : Iso8583Value(
    "Amount Original",
    input,
    FieldSpec(FIELD, Format.N, Length(Length.FIXED, 24))
) {

    companion object {
        const val FIELD = 30 // ISO 8583 field number
    }

    /**
     * Same pattern as Amount: the numeric check uses 24, which matches the fixed length in the
     * FieldSpec.
     */
    init {
        checkArgument(name, value)
            .isNumeric(24)
    }

}
