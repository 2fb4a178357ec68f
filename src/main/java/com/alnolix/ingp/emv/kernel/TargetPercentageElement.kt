package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.toBcd

/**
 * Target Percentage element, tag = DF91810D, used by EMV kernel.
 */
class TargetPercentageElement(val pct: Int): EmvDataElement(TAG.toLong(16)) {

    init {
        // The cap at 99 matches what a single BCD byte can encode.
        checkArgument("percentage", pct).inRange(0,99)
    }

    /**
     * Two decimal digits go in one byte, so 7 encodes as 0x07.
     */
    override val valueBytes get() = pct.toBcd(1)

    companion object {

        /** Name: **Target Percentage** */
        const val NAME = "Target Percentage"

        /** Tag: **DF91810D** */
        const val TAG = "DF91810D"
    }
}
