/*
 * Wraps a five-byte Terminal Online Action Codes value, held as hex text, as an EMV element; the
 * constructor rejects other lengths and valueBytes converts the hex on each read.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

/**
 * Terminal Online Action Codes (5 bytes)
 */
data class TerminalOnlineActionCodesElement(val value:String) : EmvDataElement(TAG) {

    init {
        checkArgument("Terminal Online Action Codes", value).isHexString(5)
    }

    override val valueBytes: ByteArray
        get() = value.hexToByteArray()

    companion object {
        const val NAME = "Terminal Online Action Codes"
        const val TAG = 0x9F812AL

        fun quickChipActionCodes(): ByteArray{
            return "0000008000".hexToByteArray()
            }
    }

}

/**
 * Converts bytes back to hex text without the constructor's length check.
 */
fun ByteArray.toTerminalOnlineActionCodesElement(): String = toHexString()
