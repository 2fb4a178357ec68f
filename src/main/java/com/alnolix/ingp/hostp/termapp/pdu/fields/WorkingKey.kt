/*
 * Carries field 48's working-key value, either as a 272-character string or as 8 raw bytes that
 * are flagged for use in its place.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.illegalArgument

data class WorkingKey(
    val input: String,
) : Iso8583Value("working keys", input, FieldSpec(FIELD, Format.B, Length(Length.FIXED, 272))) {

    companion object {
        const val FIELD = 48
    }

    /**
     * The zero-filled string only satisfies the fixed-length spec. The primary constructor's
     * initializers run first, so the assignments below are not overwritten by the declared
     * defaults.
     */
    constructor(inputByteArray: ByteArray) : this("".padStart(272, '0')){
        require(inputByteArray.size == 8) {
            illegalArgument("$name should have the 8 bytes length - found ${inputByteArray.size}")
        }
        originalBytes = inputByteArray
        useOriginalBytes = true
    }
    /**
     * These are declared outside the primary constructor, so the data-class equals, copy and
     * toString ignore them.
     */
    var originalBytes = byteArrayOf()
    var useOriginalBytes = false
}
