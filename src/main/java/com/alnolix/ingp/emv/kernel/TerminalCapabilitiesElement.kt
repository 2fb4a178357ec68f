package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

/**
 * Terminal Capabilities element, tag = 9F33.
 *
 * This element consists of a 3-bytes image in value domain.
 *
 * @param capabilies terminal capabilities, 6 hex digits.
 */
class TerminalCapabilitiesElement(val capabilies: String): EmvDataElement(TAG) {

    init {
        // Three bytes means six hex digits, checked before valueBytes converts them.
        checkArgument("terminal capabilities", capabilies).isHexString(3)
    }

    override val valueBytes get() = capabilies.hexToByteArray()

    /**
     * TAG is stored in decimal: 40755 equals 0x9F33.
     */
    companion object {

        /** Name: **Terminal Capabilities** */
        const val NAME = "Terminal Capabilities"

        /** Tag: **9F33** */
        const val TAG = 40755L
    }
}
