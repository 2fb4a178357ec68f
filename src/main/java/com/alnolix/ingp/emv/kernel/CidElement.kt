/*
 * Holds cryptogram information data as hex text, checked at construction, and hands it to the
 * kernel as raw bytes under tag 9F27; as a data class, equality follows the hex string.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

/**
 * Cryptogram information data element
 *
 * @param value The CID (tag 9F27).
 */
data class CidElement(val value: String) : EmvDataElement(TAG) {
    companion object {
        const val NAME = "Cryptogram Information Data"
        const val TAG = 0x9F27L
    }

    init {
        // At least one byte, meaning two hex digits, is required.
        checkArgument("cryptogram information data", value)
            .isHexString(minBytes = 1, maxBytes = Int.MAX_VALUE)
    }

    override val valueBytes: ByteArray get() = value.hexToByteArray()
}
