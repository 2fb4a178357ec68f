package com.alnolix.ingp.emv.kernel

/**
 * Get Contact Kernel or Contactless Kernel Online Authorization Result
 *
 * EMV Name:   Authorize Flag
 * EMV Tag:    DF91810A
 * Format:     b
 */
class AuthorizeFlagElement(val onlineAuthorizationResult: String) : EmvDataElement(TAG.toLong(16)) {
    companion object {
        const val NAME = "Online Authorization Result"
        const val TAG = "DF91810A"
    }

    /**
     * Only "00" gives 1; any other integer string, such as "05", gives 0; non-numeric input gives
     * an empty value.
     */
    override val valueBytes: ByteArray
        get() = when {
            onlineAuthorizationResult == "00" -> byteArrayOf(1)
            onlineAuthorizationResult.toIntOrNull() != null -> byteArrayOf(0)
            else -> ByteArray(0)
        }
}
