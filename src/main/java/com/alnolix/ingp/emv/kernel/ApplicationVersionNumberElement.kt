/*
 * Holds the application version number as text under tag 0x9f09; the init check keeps its length
 * between 1 and 4 characters, and valueBytes parses it with hexToByteArray on each read.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

class ApplicationVersionNumberElement(
    /*
    hex string, 1 - 2 btes
    */
    val value: String
) : EmvDataElement(TAG)
{
    companion object
    {
        const val NAME = "Application Version Number"
        const val TAG = 0x9f09L
    }

    override val valueBytes: ByteArray get() = hexToByteArray(value)

    init
    {
        checkArgument(
            "application version number",
            value
        ).hasLength(1, 4)
    }
}
