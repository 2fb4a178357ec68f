package com.alnolix.ingp.emv.kernel

/**
 * Authorization response code element
 *
 * EMV Name:   Authorization Response Code (ARC)
 * EMV Tag:    8A
 */
class AuthorizationResponseCodeElement(private val onlineAuthorizationResult: String) :
    EmvDataElement(TAG.toLong(16)) {
    companion object {
        const val NAME = "Authorization Response Code"
        const val TAG = "8A"
    }

    /**
     * Encodes the characters themselves as UTF-8, not as hex, so "00" gives two bytes.
     */
    override val valueBytes: ByteArray get() = onlineAuthorizationResult.toByteArray()
}
