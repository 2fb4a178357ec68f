/*
 * Holds the AMEX contactless reader capabilities as hex text under tag 0x9f6d; the init block
 * rejects text that fails isHexString(1), so valueBytes can parse the stored string later without
 * checking it again.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

class AmexContactlessReaderCapabilitiesElement(
    /*
    hex string
    */
    val capabilies: String
) : EmvDataElement(TAG)
{
    companion object
    {
        const val NAME = "AMEX Contactless Reader Capabilities"
        const val TAG = 0x9f6dL
    }

    override val valueBytes: ByteArray get() = hexToByteArray(capabilies)

    init
    {
        checkArgument(
            "amex contactless reader capabilities",
            capabilies
        ).isHexString(1)
    }
}
