package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.checkArgument

/**
 * The transaction time element.
 */
class TransactionTimeElement(val time: String) : EmvDataElement(TAG) {

    init {
        checkArgument("transaction time", time).isHhMmSs()
    }
    companion object {
        /**
         * The EMV human name.
         */
        const val NAME = "Transaction Time"

        /**
         * The EMV tag.
         */
        const val TAG: Long = 0x00009f21L
    }

    /**
     * BCD packs two digits per byte, so "143005" encodes as 0x14 0x30 0x05.
     */
    public override val valueBytes: ByteArray get() = time.bcdBytes()
}
