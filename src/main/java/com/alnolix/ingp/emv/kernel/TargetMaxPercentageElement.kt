package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.toBcd

/**
 * Target Maximum Percentage element, tag = DF91810E, used by EMV kernel.
 */
class TargetMaxPercentageElement(val pct: Int): EmvDataElement(TAG.toLong(16)) {

    init {
        // One BCD byte holds two digits, so 0..99 is the full range.
        checkArgument("percentage", pct).inRange(0,99)
    }

    /**
     * Packed as BCD, so 45 becomes 0x45.
     */
    override val valueBytes get() = pct.toBcd(1)

    companion object {

        /** Name: **Target Percentage** */
        const val NAME = "Target Percentage"

        /** Tag: **DF91810E** */
        const val TAG = "DF91810E"
    }
}
