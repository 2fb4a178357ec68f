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
    override val valueBytes: ByteArray get() = hexToByteArray(value.toString(16))
}

/**
 * Decode bytes received in response to a kernel command and return the decoded authorization code
 * object.
 *
 * @return The authorization code.
 */
fun ByteArray.toAuthorizationCode() = toHexString()
