/*
 * Declares field 28, a fixed six-digit reconciliation date, and rejects input at construction
 * unless it passes the YYMMDD check.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.checkArgument

data class ReconciliationDate(val input: String) :
    Iso8583Value(
        "Reconciliation Date",
        input,
        FieldSpec(FIELD, Format.N, Length(Length.FIXED, 6))
    ) {
    companion object Int {
        const val FIELD = 28
    }

    /**
     * Kotlin runs this after the superclass constructor, so name and value are already set.
     */
    init {
        checkArgument(name, value).isYyMmDd()
    }
}
