/*
 * Keeps the currency code as numeric text checked by isNumeric(3), and packs it with bcdBytes on
 * each valueBytes read; as a data class, its equality follows value.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.checkArgument

data class ApplicationCurrencyCodeElement(
    val value: String
) : EmvDataElement(TAG)
{
    companion object
    {
        const val NAME = "Application Currency Code"
        const val TAG = 0x9f42L
    }

    override val valueBytes: ByteArray get() = value.bcdBytes()

    init
    {
        checkArgument("application currency code", value).isNumeric(3)
    }
}
