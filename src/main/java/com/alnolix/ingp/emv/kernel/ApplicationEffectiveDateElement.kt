/*
 * Stores a YYMMDD date string that isYyMmDd validates at construction, and packs it into BCD bytes
 * under tag 0x5f25 whenever valueBytes is read.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.checkArgument

class ApplicationEffectiveDateElement(
    /*
    YYMMDD
    */
    val date: String
) : EmvDataElement(TAG)
{
    companion object
    {
        const val NAME = "Application Effective Date"
        const val TAG = 0x5f25L
    }

    override val valueBytes: ByteArray get() = date.bcdBytes()

    init
    {
        checkArgument("date", date).isYyMmDd()
    }
}
