package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument

/**
 * The cardholder name element is of format ans, 2 to 26 characters.
 */
class CardholderNameElement(val name: String) : EmvDataElement(TAG) {
    /**
     * Names of 27 to 45 characters belong in CardholderNameExtendedElement.
     */
    init {
        checkArgument("name", name)
            .hasLength(2, 26)
    }

    override val valueBytes: ByteArray get() = name.toByteArray()

    companion object {
        const val NAME = "Cardholder Name"
        const val TAG = 0x5F20L
    }
}
