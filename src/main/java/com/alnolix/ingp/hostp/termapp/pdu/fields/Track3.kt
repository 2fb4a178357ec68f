/*
 * Wraps track 3 as ISO 8583 field 36: numeric, LLLVAR, 1 to 104 digits, with a numeric check run
 * at construction.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.checkArgument

data class Track3(val input: String) : Iso8583Value(
    name = "track 3",
    value = input,
    fieldSpec = FieldSpec(FIELD, Format.N, Length(Length.LLLVAR, 1, 104))
) {
    companion object {
        const val FIELD = 36
    }

    init {
        checkArgument(name, value).isNumeric()
    }
}
