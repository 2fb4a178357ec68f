package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.toBcd

/**
 * Threshold used for biased selection of applications
 *
 * EMV Name:   Biased selection threshold
 * EMV Tag:    DF91810C
 * Format:     n12
 */
class BiasedSelectionThresholdElement(val amount: Long) : EmvDataElement(TAG.toLong(16)) {
    companion object {
        const val NAME = "Biased Selection Threshold"
        const val TAG = "DF91810C"
    }

    /**
     * The upper bound is twelve nines, the most n12 holds in 6 BCD bytes at two digits per byte.
     */
    init {
        checkArgument("biased selection threshold", amount)
            .inRange(0L, 999999999999L)
    }

    override val valueBytes: ByteArray get() = amount.toBcd(6)
}
