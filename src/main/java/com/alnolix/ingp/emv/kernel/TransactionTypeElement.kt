/*
 * Holds a transaction type as a hex string under tag 9C, checked once at construction, so each
 * later read of valueBytes hex-decodes an already validated string.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray

/**
 * The transaction type element.
 */
class TransactionTypeElement(
    val transactionType: String
) : EmvDataElement(TAG) {

    init {
        checkArgument("transaction type", transactionType).isHexString(1)
    }

    companion object {
        /**
         * The EMV human name.
         */
        const val NAME = "Transaction Type"

        /**
         * The EMV tag.
         */
        const val TAG: Long = 0x0000009cL
    }

    public override val valueBytes: ByteArray get() = transactionType.hexToByteArray()
}
