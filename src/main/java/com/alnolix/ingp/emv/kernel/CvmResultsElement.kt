/*
 * Carries CVM results under tag 9F34 as a hex string that is validated when constructed and
 * converted to bytes each time valueBytes is read.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

/**
 * Cvm results element
 *
 * @param value The CVM results (tag 9F34).
 */
data class CvmResultsElement(val value: String) : EmvDataElement(TAG) {
    companion object {
        const val NAME = "Cvm results"
        const val TAG = 0x9F34L
    }

    init {
        // Needs at least three bytes, so at least six hex digits.
        checkArgument("Cvm results", value)
            .isHexString(minBytes = 3, maxBytes = Int.MAX_VALUE)
    }

    override val valueBytes: ByteArray get() = value.hexToByteArray()
}
