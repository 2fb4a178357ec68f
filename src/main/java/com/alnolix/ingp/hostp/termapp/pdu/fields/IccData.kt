package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
 * ICC data (DE 55).
 * ICC data can have variable length.
 */
data class IccData(val input: String) : Iso8583Value("ICC data", input,
    FieldSpec(IccData.FIELD, Format.B, Length(Length.LLLVAR, 1, 999))) {

    var originalBytes = byteArrayOf()
    var useOriginalBytes = false

    /**
     * Handles the IccData in raw byte format; those bytes are copied as is into the field.
     * As the useOriginalBytes field is set to true, only the originalBytes field is taken into account.
     */
    constructor(inputByteArray : ByteArray) : this("0") {
        // Set after the base init has already checked the "0" placeholder. That check cannot see
        // these bytes, because subclass properties are assigned only after it runs.
        originalBytes = inputByteArray
        // From here on IccDataField ignores the string value.
        useOriginalBytes = true
    }

    companion object {
        const val FIELD = 55
    }
}
