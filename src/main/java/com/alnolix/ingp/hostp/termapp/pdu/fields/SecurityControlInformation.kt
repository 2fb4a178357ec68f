/*
 * Declares field 53 with a variable length of 1 to 48, carried either as text or as raw bytes.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class SecurityControlInformation(val input: String) :
    Iso8583Value("security control information", input, FieldSpec(FIELD, Format.ANS, Length(Length.LLVAR, 1, 48))) {

    /**
     * SecurityControlInformationField ignores the "0" text whenever useOriginalBytes is true.
     */
    constructor(inputByteArray: ByteArray) : this("0") {
        originalBytes = inputByteArray
        useOriginalBytes = true
    }
    /**
     * These initializers run before the secondary constructor body, so its assignments are not
     * overwritten.
     */
    var useOriginalBytes: Boolean = false
    var originalBytes: ByteArray = byteArrayOf()
    companion object Int {
        const val FIELD = 53
    }
}
