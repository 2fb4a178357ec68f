package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.bcdToString
import com.alnolix.ingp.types.checkArgument

class TransactionCurrencyCodeElement(val currencyCode: String) : EmvDataElement(TAG) {

    init {
        checkArgument("currency code", currencyCode).isNumeric(3)
    }

    /**
     * Pads the number to three digits, so 36 becomes "036" and passes the isNumeric(3) check;
     * values outside 0..999 are rejected first.
     */
    constructor(code: Int) : this(String.format("%03d", with(checkArgument("integer currency code", code)) {
        inRange(0, 999)
    }))

    override val valueBytes: ByteArray
        get() = currencyCode.bcdBytes()

    /**
     * 5F 2A 3 n 2
     * Transaction Currency Code Required
     * Indicates the currency code of the transaction according to ISO 4217
     */

    companion object {

        const val NAME = "Transaction Currency Code"
        const val TAG = 0x5F2AL
    }
}

fun ByteArray.toTransactionCurrencyCode(): String {
    return bcdToString()
}
