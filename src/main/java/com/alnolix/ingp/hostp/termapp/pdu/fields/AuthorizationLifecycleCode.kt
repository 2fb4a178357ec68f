/*
 * Defines field 57, the authorization lifecycle code, as a fixed three-digit numeric value.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.checkArgument

/**
* @suppress
*/
data class AuthorizationLifecycleCode(val input: String) : Iso8583Value(
    "Authorization Lifecycle Code",
    input,
    FieldSpec(FIELD, Format.N, Length(Length.FIXED, 3)) ) {
    companion object {
        const val FIELD = 57
    }

    init {
        // Because this check is in init, copy() on the data class is checked too.
        checkArgument(name, value).isNumeric(3)
    }
}
