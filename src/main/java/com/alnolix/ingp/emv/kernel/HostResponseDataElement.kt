/*
 * Passes host response bytes from online authorization to the kernel unchanged under tag DF91810B.
 */
package com.alnolix.ingp.emv.kernel

/**
 * Host Response Data While Online Authorization element
 */
class HostResponseDataElement(private val hostData: ByteArray) :
    EmvDataElement(TAG.toLong(16)) {
    companion object {
        const val NAME = "Hostresponse data while online authorization"
        const val TAG = "DF91810B"
    }

    /**
     * Returns the stored array itself, so later changes the caller makes to that array show up
     * here.
     */
    override val valueBytes: ByteArray get() = hostData
}
