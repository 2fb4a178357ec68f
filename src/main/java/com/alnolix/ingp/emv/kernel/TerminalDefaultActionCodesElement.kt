package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

/**
 * Terminal Default Action Codes element, tag = 9F8128.
 *
 * @param value terminal action codes, 5 bytes as hex string.
 */
data class TerminalDefaultActionCodesElement(val value: String) : EmvDataElement(TAG) {

    init {
        // Checked at construction; as a data class, equality compares this string exactly as
        // given.
        checkArgument("Terminal Default Action Codes", value).isHexString(5)
    }

    override val valueBytes get() = value.hexToByteArray()
        
    /**
     * TAG 10453288 is 0x9F8128; quickChipActionCodes returns raw bytes, not an element.
     */
    companion object {
         
        /** Name: **Terminal Default Action Codes** */
        const val NAME = "Terminal Default Action Codes"

        /** Tag: **9F8128** */
        const val TAG = 10453288L

        /**
         * Terminal action codes for Quick Chip, value = "0000008000".
         */
        fun quickChipActionCodes(): ByteArray = "0000008000".hexToByteArray()
     }
}

/**
 * Terminal Default Action Codes (5 bytes) Required Specifies the acquirers conditions
 * that cause a transaction to be rejected if it might have been approved online, but
 * the terminal is unable to process the transaction online
 */
fun ByteArray.toTerminalDefaultActionCodesElement(): String = toHexString()
