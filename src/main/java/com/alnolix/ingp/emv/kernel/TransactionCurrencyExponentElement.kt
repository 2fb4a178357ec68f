package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToString
import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.toBcd

class TransactionCurrencyExponentElement(val currencyExponent: Int) : EmvDataElement(TAG) {

    init {
        checkArgument("currency exponent", currencyExponent).inRange(0, 4)
    }

    /**
     * A single BCD byte; the 0..4 range keeps the value to one digit, so 2 gives 0x02.
     */
    override val valueBytes: ByteArray
        get() = currencyExponent.toBcd(1)

    /**
     * 5F36 1 n 1
     * Transaction Currency Exponent Conditional
     * Indicates the implied position of the decimal point from the right of the transaction amount, with the “value”
     * representing one to four decimal places
     */

    companion object {

        const val NAME = "Transaction Currency Exponent"
        const val TAG = 0x5F36L
    }
}

/**
 * Returns digit text rather than an Int, unlike the constructor parameter, so callers must convert
 * it.
 */
fun ByteArray.toTransactionCurrencyExponent(): String {
    return bcdToString()
}
