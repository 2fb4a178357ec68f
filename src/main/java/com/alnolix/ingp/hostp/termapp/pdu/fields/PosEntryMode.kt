/*
 * Builds the 4-digit POS entry mode from a 3-digit PAN entry code followed by a 1-digit PIN code.
 * For example, ICC_READ with PIN_CAN_BE_ENTERED gives "0051".
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class PosEntryMode(
    val panEntryMode: PanEntryMode = PanEntryMode.UNKNOWN,
    val pinEntryMode: PinEntryMode = PinEntryMode.UNKNOWN
) :
    Iso8583Value(
        "pos entry mode", panEntryMode.encoded() + pinEntryMode.encoded(),
        FieldSpec(FIELD, Format.N, Length(Length.FIXED, 4))
    ) {

    companion object {
        const val FIELD = 22
    }
}
