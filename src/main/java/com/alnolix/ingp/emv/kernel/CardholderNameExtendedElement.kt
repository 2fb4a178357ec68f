package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument

/**
 * The cardholder name extended element is of format ans, 27 to 45 characters.<br>
 * It is related to the [CardholderNameElement]
 */
class CardholderNameExtendedElement(val name: String) : EmvDataElement(TAG) {
    /**
     * Starts just past CardholderNameElement's 26-character limit, so any 2 to 45 character name
     * fits exactly one.
     */
    init {
        checkArgument("name", name)
            .hasLength(27, 45)
    }

    override val valueBytes: ByteArray get() = name.toByteArray()

    companion object {
        const val NAME = "Cardholder Name Extended"
        const val TAG = 0x9F0BL
    }
}
