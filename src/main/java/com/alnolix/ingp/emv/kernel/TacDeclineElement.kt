package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

/**
 * Terminal Action Code for Denial, tag = DF918111.
 *
 * @param value terminal action code image (5 bytes)
 */
class TacDeclineElement(val value:String): EmvDataElement(TAG.toLong(16)) {

    /**
     * Rejects a malformed code at construction, so valueBytes never parses bad hex.
     */
    init {
        checkArgument("terminal action code", value).isHexString(5)
    }

    override val valueBytes get() = value.hexToByteArray()

    /**
     * TAG is parsed with toLong(16) because 0xDF918111 is 3750854929, beyond the Int range.
     */
    companion object {

        /** Name: **Terminal Action Code Denial** */
        const val NAME = "Terminal Action Code - Denial"

        /** Tag: **DF918111** */
        const val TAG = "DF918111"
    }
}
