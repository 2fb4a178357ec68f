/*
 * Four-character message type indicator that is built from a string, from four digits or from an
 * int, and encoded as bytes.
 */
package com.alnolix.ingp.hostp.termapp.pdu

import com.alnolix.ingp.hostp.termapp.util.EncodeType
import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

data class Mti(val mtiStr: String) {
    init {
        // Any other length throws IllegalArgumentException.
        require(mtiStr.length == 4)
    }

    /**
     * Parts (0, 2, 0, 0) give "0200"; a part with more than one digit breaks the length rule.
     */
    constructor(version: Int,  msgClass: Int, msgFunction: Int, msgOrg: Int) : this("$version$msgClass$msgFunction$msgOrg")

    /**
     * 200 becomes "0200" through left padding with zeros.
     */
    constructor(input: Int): this(input.toString().padStart(4, '0'))

    fun toMtiByteArray(encodeType: EncodeType) =
        when (encodeType) {
            EncodeType.BINARY -> mtiStr.bcdBytes()
            EncodeType.TEXT -> mtiStr.toByteArray().toHexString().hexToByteArray()
        }

    /**
     * "0200" gives 200.
     */
    fun toInt() = mtiStr.toInt()
}
