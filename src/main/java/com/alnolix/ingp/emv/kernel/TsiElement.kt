package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

/**
 * The transaction status information element.
 */
data class TsiElement(val value: String) : EmvDataElement(TAG) {

    companion object {
        /**
         * The EMV human name.
         */
        const val NAME = "Transaction Status Information"

        /**
         * The EMV tag.
         */
        const val TAG: Long = 0x0000009bL
    }

    /**
     * Checked at construction, so every instance holds hex that getValueBytes can convert; EMV
     * defines TSI as two bytes.
     */
    init {
        checkArgument("Transaction Status Information", value).isHexString(2)
    }

    public override val valueBytes: ByteArray get() = value.hexToByteArray()
}
