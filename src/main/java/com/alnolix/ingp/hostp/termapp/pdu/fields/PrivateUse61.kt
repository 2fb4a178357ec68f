/*
 * Declares field 61 as an ANS value with an LLLVAR length from 1 to 999.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.hostp.termapp.pdu.fields.Format.ANS

data class PrivateUse61(val input: String) :
        Iso8583Value("private use 61", input, FieldSpec(FIELD, ANS, Length(Length.LLLVAR, 1, 999))) {
    companion object {
        const val FIELD = 61
    }
}
