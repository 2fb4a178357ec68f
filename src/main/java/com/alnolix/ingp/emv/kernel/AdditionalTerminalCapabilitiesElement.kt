/*
 * Wraps the Additional Terminal Capabilities as hex text under tag 0x9f40, checking it with
 * isHexString(5) once at construction and converting it to bytes again on every valueBytes read.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

class AdditionalTerminalCapabilitiesElement(
    /*
    hex string
    */
    val capabilies: String
) : EmvDataElement(TAG)
{
    companion object
    {
        const val NAME = "Additional Terminal Capabilities"
        const val TAG = 0x9f40L
    }

    override val valueBytes: ByteArray get() = hexToByteArray(capabilies)

    init
    {
        checkArgument("additional terminal capabilities", capabilies)
            .isHexString(5)
    }
}
