package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

/**
 * CVM list Tag element
 *
 * @param value The CVM list tag. (tag 8E).
 */
data class CvmListElement(val value: String)
    : EmvDataElement(TAG) {
    companion object {
        const val NAME = "Cardholder Verification Method (CVM) List"
        const val TAG = 0x8EL
    }

    /**
     * Bounds count bytes, not characters: 10 bytes is 20 hex characters, and 252 bytes is 504.
     */
    init {
        checkArgument("Cardholder Verification Method (CVM) List", value)
            .isHexString(minBytes = 10, maxBytes = 252)
    }

    override val valueBytes: ByteArray get() = value.hexToByteArray()
}
