package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

/**
 * The terminal verification results element.
 */
data class TvrElement(val value: String) : EmvDataElement(TAG) {

    companion object {
        /**
         * The EMV human name.
         */
        const val NAME = "Terminal Verification Results"

        /**
         * The EMV tag.
         */
        const val TAG: Long = 0x00000095L
    }

    /**
     * Checked at construction, so every instance holds hex that getValueBytes can convert; EMV
     * defines TVR as five bytes.
     */
    init {
        checkArgument("Terminal Verification Results", value).isHexString(5)
    }

    public override val valueBytes: ByteArray get() = value.hexToByteArray()
}
