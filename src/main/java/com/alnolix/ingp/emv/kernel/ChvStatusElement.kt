/*
 * Holds one cardholder verification status byte as a one-byte EMV element under tag DF918108,
 * accepted only in the range 0x00 to 0x7F.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument

/**
 * CVM status element
 */
class ChvStatusElement(val value: Byte) : EmvDataElement(TAG.toLong(16)) {
    init {
        // The signed byte is widened to Int, so any byte with its high bit set is negative and
        // fails this check.
        checkArgument("cardholder verification status", value.toInt())
            .inRange(0x00, 0x7F)
    }

    override val valueBytes: ByteArray get() = byteArrayOf(value)

    companion object {
        const val NAME = "Cardholder Verification Status"
        const val TAG = "DF918108"
    }
}
