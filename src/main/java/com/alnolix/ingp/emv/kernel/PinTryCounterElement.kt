package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToInt
import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.toBcd

/**
 * Pin Try Counter 9F17
 * This element is an information exchanged with the card by the terminal
 * during the offline PIN verification phase.
 * <p>
 * Example: A value of '03' in this data object indicates that three more PIN entries are allowed
 * before the card blocks the PIN. A value of zero indicates that the PIN is blocked
 * </p>
 */
data class PinTryCounterElement(val value: Int) : EmvDataElement(TAG) {

    /**
     * Because this is a data class, two elements with the same counter compare equal.
     */
    companion object {
        const val TAG = 0x9f17L
        const val NAME = "PinTry Counter"
    }

    override val valueBytes: ByteArray get() {
        return value.toBcd()
    }

    /**
     * Kept to a single decimal digit. Zero is valid and means the PIN is blocked.
     */
    init {
        checkArgument("PinTry Counter", value).inRange(0, 9)
    }
}

/**
 * Returns the plain Int, not a PinTryCounterElement, despite the name.
 */
fun ByteArray.toPinTryCounterElement() = bcdToInt()
