/*
 * Groups the sub-elements of field 63, a variable LLLVAR ANS field of 1 to 999. Its value string
 * records only how many elements there are.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class TermAppISOPrivateData(val subElements: List<Iso8583SubValue>) : Iso8583Value(
    name = "TermAppISO Private Data",
    value = "Elements: ${subElements.size}",
    fieldSpec = FieldSpec(
        fieldNumber = FIELD,
        format = Format.ANS,
        length = Length(Length.LLLVAR, 1, 999)
    )
) {
    companion object {
        const val FIELD = 63
    }
}
