/*
 * Represents the issuer country code under tag 5F28 as numeric text, packed into BCD for the
 * element value and turned back into text by toIssuerCountryCode.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.bcdToString

/**
 * Issuer Country Code element
 */
data class IssuerCountryCodeElement(val value: String) : EmvDataElement(TAG) {
    companion object {
        const val NAME = "Issuer Country Code Status"
        const val TAG = 0x5F28L
    }

    /**
     * The integer form must lie in 0..999 and is zero-padded to three digits, so 56 is formatted
     * as "056" before the string check runs.
     */
    constructor(code: Int) : this(String.format("%03d", checkArgument("integer issuer country code status", code)
        .inRange(0, 999)))

    init {
        checkArgument("issuer country code", value)
            .isNumeric(3)
    }

    override val valueBytes: ByteArray get() = value.bcdBytes()
}

/**
 * Issuer Country Code
 *
 * Defined by ISO 3166
 */
fun ByteArray.toIssuerCountryCode() = bcdToString()
