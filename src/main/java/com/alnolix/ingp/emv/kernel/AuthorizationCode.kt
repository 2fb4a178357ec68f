package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

class AuthorizationCode(
    val value: Int
) : EmvDataElement(TAG)
{
    companion object
    {
        const val NAME = "Authorization Code"
        const val TAG = 0x89L
    }

    /**
     * The Int goes through its hex string first, so the byte count follows that string.
     */
    override fun getValueBytes(): ByteArray = hexToByteArray(value.toHexString())
}
