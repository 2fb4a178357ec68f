package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

/**
 * Holds the Terminal Floor Limit as hex text, which is checked when the element is built.
 */
class TerminalFloorLimitElement(val value: String) : EmvDataElement(TAG) {

    init {
        checkArgument("terminal floor limit", value).isHexString(4)
    }

    override val valueBytes: ByteArray
        get() = value.hexToByteArray()

    /**
     *  Terminal Specific: This data element contains a value used in determining whether the transaction should be
     *  sent online based on a comparison with transaction amount. Optional
     */
    companion object {

        const val NAME = "Terminal Floor Limit"
        const val TAG = 0x9F1BL

        // Returns the raw value, four zero bytes, rather than an element, and builds a new array
        // on every call.
        fun quickChipFloorLimit() : ByteArray = "00000000".hexToByteArray()
    }
}

/**
 * Turns raw bytes back into hex text without checking the length.
 */
fun ByteArray.toTerminalFloorLimit(): String = toHexString()
