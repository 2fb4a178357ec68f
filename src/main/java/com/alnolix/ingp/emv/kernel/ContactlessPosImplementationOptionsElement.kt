package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

/**
 * Mastercard PURE proprietary Tag element
 *
 * @property options The Mastercard PURE configuration data (tag DF918B03).
 */
class ContactlessPosImplementationOptionsElement(val options: String)
    : EmvDataElement(TAG) {
    companion object {
        const val NAME = "Contactless POS Implementation Options (PURE)"
        const val TAG = 0xDF918B03L
    }

    /**
     * Checked at construction, so a bad string fails here rather than later when valueBytes is
     * read.
     */
    init {
        checkArgument("contactless pos implementation options", options)
            .isHexString(minBytes = 1, maxBytes = Int.MAX_VALUE)
    }

    override val valueBytes: ByteArray get() = options.hexToByteArray()
}
