/*
 * Holds an application cryptogram as hex text under tag 0x9f26; as a data class, two elements with
 * equal value strings compare equal and hash alike.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

data class ApplicationCryptogramElement(
    val value: String
) : EmvDataElement(TAG)
{
    companion object
    {
        const val NAME = "Application Cryptogram"
        const val TAG = 0x9f26L
    }

    override val valueBytes: ByteArray get() = hexToByteArray(value)

    init
    {
        checkArgument("application cryptogram", value).isHexString(8)
    }
}
