/*
 * Models field 25 as a four-digit numeric reason code, with construction running the isNumeric(4)
 * check on the inherited name and value.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.checkArgument

data class MessageReasonCode(
    val input: String
) : Iso8583Value("Message reason code", input, FieldSpec(FIELD, Format.N, Length(Length.FIXED, 4))) {
    companion object {
        const val FIELD = 25
        const val CUSTOMER_CANCELLATION = 4000
        const val FINAL_ATTEMPT = 1400
    }

    init {
        checkArgument(name, value).isNumeric(4)
    }
}
