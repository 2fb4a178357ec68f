/*
 * Has the same shape as the plain AMEX reader capabilities element, but under tag 0x9f6e with an
 * isHexString(4) check. Because valueBytes is a getter, hexToByteArray runs on every read and its
 * result is never cached.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

class AmexEnhancedContactlessReaderCapabilitiesElement(
    /*
    hex string
    */
    val capabilies: String
) : EmvDataElement(TAG)
{
    companion object
    {
        const val NAME = "AMEX Enhanced Contactless Reader Capabilities"
        const val TAG = 0x9f6eL
    }

    override val valueBytes: ByteArray get() = hexToByteArray(capabilies)

    init
    {
        checkArgument(
            "amex enhanced contactless reader capabilities",
            capabilies
        ).isHexString(4)
    }
}
