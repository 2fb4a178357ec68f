/*
 * Holds the same Aid payload as AdfNameElement but under terminal tag 0x9f06; valueBytes returns
 * aid.value directly.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.iso7816.Aid

class AidElement(
    val aid: Aid
) : EmvDataElement(TAG)
{
    companion object
    {
        const val NAME = "Application Identifier (AID) - terminal"
        const val TAG = 0x9f06L
    }

    override val valueBytes: ByteArray get() = aid.value
}
