/*
 * Serializes field 55 with an LLLVAR length prefix, taken either from raw bytes the caller
 * supplied or from the hex of the value's characters.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

class IccDataField(private val iccData: IccData) : Iso8583Field(iccData.fieldSpec) {

    override val valueBytes
        get() = if (iccData.useOriginalBytes){
            iccData.originalBytes.size.toHexString(fieldSpec.length.getHexEncodedLength()).hexToByteArray() + iccData.originalBytes
        }else{
            (iccData.getStringEncodedLength(fieldSpec.length) + iccData.toHexString()).hexToByteArray()
        }

    override val valueString
        get() = if (iccData.useOriginalBytes){
            // In raw mode the prefix is the byte count in three hex digits, so 200 bytes give
            // "0C8" followed by their hex.
            iccData.originalBytes.size.toHexString(fieldSpec.length.getHexEncodedLength()) + iccData.originalBytes.toHexString()
        }else{
            // In text mode the prefix counts the value's characters, not the bytes of its UTF-8
            // hex.
            iccData.getStringEncodedLength(fieldSpec.length) + iccData.toHexString()
        }

}
