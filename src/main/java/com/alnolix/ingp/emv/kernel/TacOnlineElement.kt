package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

/**
 * Terminal Action Code for Online, tag = DF918112.
 *
 * @param value terminal action code image (5 bytes)
 */
class TacOnlineElement(val value:String): EmvDataElement(TAG.toLong(16)) {

    /**
     * A bad code fails construction rather than failing later when encoded through valueBytes.
     */
    init {
        checkArgument("terminal action code", value).isHexString(5)
    }

    override val valueBytes get() = value.hexToByteArray()

    /**
     * TAG is parsed as Long because 0xDF918112 overflows Int.
     */
    companion object {

        /** Name: **Terminal Action Code Online** */
        const val NAME = "Terminal Action Code - Online"

        /** Tag: **DF918112** */
        const val TAG = "DF918112"
    }
}
