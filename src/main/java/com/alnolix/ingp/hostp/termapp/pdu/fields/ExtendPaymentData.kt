/*
 * Defines field 67 as a fixed two-digit numeric value that is checked when each instance is built.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.checkArgument

data class ExtendPaymentData(val input: String) :
    Iso8583Value(
        "Extend payment data",
        input,
        FieldSpec(
            FIELD,
            Format.N,
            Length(Length.FIXED, 2)
        )
    ) {

    init {
        // Passes 2, the same count as the spec's fixed length, to the numeric check on the
        // superclass's value.
        checkArgument(name, value).isNumeric(2)
    }

    companion object Int {
        const val FIELD = 67
    }
}
