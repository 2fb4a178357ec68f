package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.bcdToString
import com.alnolix.ingp.types.checkArgument

class TransactionDateElement(val date: String) : EmvDataElement(TAG) {

    init {
        checkArgument("transaction date", date).isYyMmDd()
    }

    /**
     * The YYMMDD digits are packed two per byte, giving one byte each for year, month and day.
     */
    override val valueBytes: ByteArray
        get() = date.bcdBytes()

    /**
     * 9A 3 n YYMMDD : 6 digit
     * Transaction Date Required
     * The local date when the transaction was authorised
     */

    companion object {

        const val NAME = "Transaction Date"
        const val TAG = 0x9AL
    }
}

/**
 * Decodes back to YYMMDD text without checking the date again.
 */
fun ByteArray.toTransactionDate(): String {
    return bcdToString()
}
