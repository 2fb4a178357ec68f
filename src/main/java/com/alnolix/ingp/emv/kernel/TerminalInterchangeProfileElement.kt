package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

class TerminalInterchangeProfileElement(val profile: String) : EmvDataElement(TAG) {

    init {
        checkArgument("terminal interchange profile", profile).isHexString(3)
    }

    override val valueBytes: ByteArray
        get() = profile.hexToByteArray()

    /**
     * This data element indicates the card schemes supported by the terminal;
     * a single card scheme is indicated in byte 1 These bits are set to 0.
     */
    companion object {

        const val NAME = "Terminal Interchange Profile"
        // This tag is four bytes long, so it is held as a Long like the other tags.
        const val TAG = 0xDF918408L
    }

}

/**
 * Gives hex text without checking the length, so the result may fail the constructor's check.
 */
fun ByteArray.toTerminalInterchangeProfile(): String = toHexString()
