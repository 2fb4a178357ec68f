/*
 * Defines field 14 as a fixed four-digit numeric date whose value must pass a year-month check.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.checkArgument

data class ExpiryDate(val input: String) :
    Iso8583Value(
        "expiry date",
        input,
        FieldSpec(
            FIELD,
            Format.N,
            Length(Length.FIXED, 4)
        )
    ) {

    init {
        // Superclass construction runs before this block, so name and value are already set when
        // the check is made.
        checkArgument(name, value).isYyMm()
    }

    companion object Int {
        const val FIELD = 14
    }
}
