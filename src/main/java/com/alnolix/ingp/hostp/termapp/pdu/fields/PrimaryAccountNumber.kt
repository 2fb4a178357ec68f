package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.hostp.termapp.pdu.fields.Format.N

/**
 * Pan number
 * @param input the Pan value
 */
data class PrimaryAccountNumber(val input: String) :
        Iso8583Value("primary account number", input, FieldSpec(FIELD, N, Length(Length.LLVAR, 1, 19))) {
    /**
     * Numeric field 2, with Length(2, 1, 19) for the PAN digits.
     */
    companion object {
        const val FIELD = 2
    }
}
