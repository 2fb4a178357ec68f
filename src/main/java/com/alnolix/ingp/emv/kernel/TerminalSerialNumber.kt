/*
 * Wraps an eight-character serial number as an EMV element, encoded with Kotlin's default UTF-8
 * and decoded the same way; only ASCII characters give exactly eight bytes.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument

class TerminalSerialNumber(private val serialNumber: String) : EmvDataElement(TAG) {

    init {
        checkArgument("Terminal Serial Number", serialNumber).hasLength(8)
    }

    override val valueBytes: ByteArray
        get() = serialNumber.toByteArray()

    /**
     * This defines the EMV-compliant Terminal Serial Number element.
     */
    companion object {

        const val NAME = "Terminal Serial Number"
        const val TAG = 0x9F1EL
    }
}

fun ByteArray.toTerminalSerialNumber(): String = String(this)
