package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToInt
import com.alnolix.ingp.types.emv.TerminalType
import com.alnolix.ingp.types.emv.isTerminalType
import com.alnolix.ingp.types.emv.toTerminalType
import com.alnolix.ingp.types.toBcd

data class TerminalTypeElement(val tt: TerminalType = TerminalType.ATTENDED_MERCHANT_ONLINE_AND_OFFLINE) :
        EmvDataElement(TAG) {

    /**
     * A single BCD byte holds two digits, so tt.value must lie in 0..99; for example, 22 gives
     * 0x22.
     */
    override val valueBytes: ByteArray
        get() = tt.value.toBcd(1)

    /**
     * 9F 35 1 n 2
     * Terminal Type Required
     * Indicates the environment of the terminal, its communications capability, and its operational control
     */

    companion object {

        const val NAME = "Terminal Type"
        const val TAG = 0x9F35L
    }
}

fun ByteArray.toTerminalType(): TerminalType {
    // Reads the byte back as two decimal digits and then maps them to a TerminalType.
    return bcdToInt().toTerminalType()
}

/**
 * The EMV code of the terminal type (9F35), the inverse of Int.toTerminalType.
 */
private val TerminalType.value: Int
    get() = (11..36).first { it.isTerminalType() && it.toTerminalType() == this }
