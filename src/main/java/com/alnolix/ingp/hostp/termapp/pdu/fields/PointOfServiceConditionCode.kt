/*
 * Describes the POS condition code as 2-digit numeric field 25, built from a TransactionCondition.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class PointOfServiceConditionCode(val input: TransactionCondition) :
    Iso8583Value("POS condition code", input.encoded(), FieldSpec(FIELD, Format.N, Length(Length.FIXED, 2))) {

    companion object {
        const val FIELD = 25
    }
}
