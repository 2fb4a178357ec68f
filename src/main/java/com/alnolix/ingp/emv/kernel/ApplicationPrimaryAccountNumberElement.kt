/*
 * Holds a PAN whose length hasLength keeps between 14 and 19 characters, and encodes it through
 * bcdBytes(false) under tag 0x5a each time valueBytes is read.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.checkArgument

class ApplicationPrimaryAccountNumberElement(
    val pan: String
) : EmvDataElement(TAG)
{
    companion object
    {
        const val NAME = "Application Primary Account Number"
        const val TAG = 0x5aL
    }

    override val valueBytes: ByteArray get() = pan.bcdBytes(false)

    init
    {
        checkArgument("pan", pan).hasLength(14, 19)
    }
}
