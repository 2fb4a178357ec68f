/*
 * Holds a three-digit service code for EMV tag 5F30. It checks the code with checkArgument on
 * construction and packs its digits as BCD for the value bytes.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.bcdToString
import com.alnolix.ingp.types.checkArgument

/**
 * TAG 0x5F30
 *
 * Service Code
 * Length 3
 * ValueList N3
 * Attributes  Numeric
 */
class ServiceCodeElement(val value: String) : EmvDataElement(TAG) {

    companion object {
        const val TAG = 0x5f30L
        const val NAME = "Service Code"
    }

    override val valueBytes: ByteArray get() {
        return value.bcdBytes()
    }

    init {
        checkArgument("service code", value).isNumeric(3)
    }
}

/**
 * Turns BCD bytes back into a digit string, the reverse of valueBytes.
 */
fun ByteArray.toServiceCode() = this.bcdToString()
