/*
 * Declares field 29 from an integer, left-padded with zeros to three digits: for example, 7
 * becomes "007".
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.checkArgument

data class ReconciliationIndicator( private val number: Int) :
    Iso8583Value(
        "Reconciliation Indicator",
        number.toString().padStart(3, '0'),
        FieldSpec(FIELD, Format.N, Length(Length.FIXED, 3))
    ) {
    companion object {
        const val FIELD = 29
    }

    /**
     * padStart never truncates, so 1234 stays "1234" and is left to this check.
     */
    init {
        checkArgument(name, value).isNumeric(3)
    }
}
