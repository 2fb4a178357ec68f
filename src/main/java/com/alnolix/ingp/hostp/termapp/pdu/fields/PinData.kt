/*
 * Describes PIN data as binary field 52 with fixed length 64. It can be built either from a string
 * or, through the byte-array constructor, from raw bytes that PinDataField sends instead of the
 * string.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.illegalArgument

data class PinData(val input: String) : Iso8583Value(
    "pin data",
    input,
    FieldSpec(FIELD, Format.B, Length(Length.FIXED, 64)),
) {

    var originalBytes: ByteArray = ByteArray(0)
    var useOriginalBytes = false

    // Raw bytes are sent as given; the string input is only a zero placeholder.
    constructor(inputByteArray: ByteArray) : this("0".repeat(64)) {
        // The check rejects more than 8 bytes. Shorter arrays are kept as given with no padding,
        // so a 6-byte array stays 6 bytes.
        require(inputByteArray.size <= 8) {
            illegalArgument(
                "$name cannot be greater than 8 bytes length " +
                    "- found ${inputByteArray.size}"
            )
        }

        originalBytes = inputByteArray
        useOriginalBytes = true
    }

    companion object {
        const val FIELD = 52
    }
}
