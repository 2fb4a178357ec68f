package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

/**
 * Terminal Action Code for Default, tag = DF918110.
 *
 * @param value terminal action code image (5 bytes)
 */
class TacDefaultElement(val value: String) : EmvDataElement(TAG.toLong(16)) {

    /**
     * The code is validated once here; valueBytes reconverts the hex string on every read.
     */
    init {
        checkArgument("terminal action code", value).isHexString(5)
    }

    override val valueBytes get() = value.hexToByteArray()

    /**
     * TAG 0xDF918110 exceeds Int.MAX_VALUE, hence the Long parse.
     */
    companion object {

        /** Name: **Terminal Action Code Default** */
        const val NAME = "Terminal Action Code - Default"

        /** Tag: **DF918110** */
        const val TAG = "DF918110"
    }
}
