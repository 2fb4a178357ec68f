package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.checkArgument

/**
 * Terminal country code element, tag = 9F1A
 *
 * This element consists of a 3-digits country code (with preceding zeroes if needed).
 *
 * @param countryCode terminal country code, 3 digits
 */
class TerminalCountryCodeElement(val countryCode: String): EmvDataElement(TAG) {

    init {
        // Also runs for the Int constructor, which pads to three digits first, so 56 arrives as
        // "056".
        checkArgument("country code", countryCode).isNumeric(3)
    }

    /**
     * @param code integer country code
     */
    constructor(code: Int) : this(
            String.format("%03d", checkArgument("integer country code", code).inRange(0,999))
    )

    override val valueBytes get() = countryCode.bcdBytes()

    /**
     * 40730 is 0x9F1A written in decimal.
     */
    companion object {

        /** Name: **Terminal Country Code** */
        const val NAME = "Terminal Country Code"

        /** Tag: **9F1A** */
        const val TAG = 40730L
    }
}
