/*
 * Defines field 42 as a fixed 15-character ANS value, admitting letters, digits and special
 * characters.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
* @suppress
*/
data class CardAcquiredId(val input: String) : Iso8583Value(
    "card acquired id",
    input,
    FieldSpec(FIELD, Format.ANS, Length(Length.FIXED, 15)) ) {
    companion object {
        const val FIELD = 42
    }

}
