/*
 * Encodes a non-negative amount as six BCD bytes under tag 0x9f02; the upper limit of twelve nines
 * is the most that six bytes can hold at two digits per byte.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.toBcd

class AuthAmountElement(
    val amount: Long
) : EmvDataElement(TAG)
{
    companion object
    {
        const val NAME = "Amount, Authorised (Numeric)"
        const val TAG = 0x9f02L
    }

    override val valueBytes: ByteArray get() = amount.toBcd(6)

    init
    {
        checkArgument("amount", amount).inRange(0, 999999999999)
    }
}
