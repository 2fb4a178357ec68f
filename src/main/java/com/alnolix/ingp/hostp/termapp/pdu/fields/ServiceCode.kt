/*
 * Declares field 40, a fixed three-digit service code, and checks it with isNumeric(3) at
 * construction.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.checkArgument

data class ServiceCode(val input: String) :
    Iso8583Value("Service Code", input, FieldSpec(FIELD, Format.N, Length(Length.FIXED, 3))) {

    init {
        checkArgument(name, value).isNumeric(3)
    }
    companion object Int {
        const val FIELD = 40
    }
}
