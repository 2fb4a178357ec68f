package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.bcdToLong
import com.alnolix.ingp.types.toBcd

/**
 * 9F03 Amount, Other  (Available in MPI)
 * <p>
 * Identifies the secondary transaction amount that directly or indirectly supplements
 * the principal transaction amount in 9F02. If the transaction does not have a secondary amount it is equal
 * to zero ({0}0000000000). Amount, Secondary is always considered to be cash back.
 */
class OtherAmountElement(val amount: Long /* amount in minor currency */) :
    EmvDataElement(TAG) {

    companion object {
        const val TAG = 0x9f03L
        const val NAME = "Amount, Other (Numeric)"
    }

    /**
     * Zero is allowed and means no secondary amount. The upper bound is 12 digits, the most that
     * six BCD bytes hold.
     */
    init {
        checkArgument("amount", amount).inRange(0, 999999999999L)
    }

    override val valueBytes: ByteArray get() {
        return amount.toBcd(6)
    }
}

/**
 * Returns the amount in minor currency units, as read from the BCD bytes.
 */
fun ByteArray.toOtherAmount() = bcdToLong()
