/*
 * Holds the three-digit numeric function code for field 24, with named codes for the values used
 * elsewhere.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.checkArgument

/**
 * Function Code (DE 24)
 */
data class FunctionCode(val input: String) : Iso8583Value("Function Code", input,
    FieldSpec(FunctionCode.FIELD, Format.N, Length(Length.FIXED, 3))) {

    companion object {
        const val FIELD = 24
        const val ORIGINAL_AUTHORIZATION = 100
        const val ADVICE_REQUIRED = 200
        const val RESULT_OUTSTANDING = 201
        const val KEY_SETTLEMENT_ADVICE = 500
        const val KEY_SETTLEMENT = 504
        const val KEY_EXCHANGE = 811
    }

    init {
        // Runs after the base init, whose length check only logs failures instead of throwing.
        checkArgument(name, value)
                .isNumeric(3)
    }
}
