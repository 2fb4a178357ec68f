/*
 * Carries an Aid under tag 0x4f; its value bytes are the Aid's own value, passed on without
 * conversion.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.iso7816.Aid

class AdfNameElement(
    val aid: Aid
) : EmvDataElement(TAG)
{
    companion object
    {
        const val NAME = "Application Dedicated File (ADF) Name"
        const val TAG = 0x4fL
    }

    override val valueBytes: ByteArray get() = aid.value
}
