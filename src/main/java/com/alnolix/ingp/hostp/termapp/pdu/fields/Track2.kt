/*
 * Wraps a card's track 2 as ISO 8583 field 35 in Z format, LLVAR, 1 to 37 characters.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class Track2(val track2: com.alnolix.ingp.types.iso7813.Track2) : Iso8583Value(
    name = "track 2 data",
    value = track2.toIso8583Track2Data(),
    fieldSpec = FieldSpec(FIELD, Format.Z, Length(Length.LLVAR, 1, 37))
) {
    companion object {
        const val FIELD = 35
    }
}
