/*
 * Wraps a transaction sequence counter as a digit string under tag 9F41; the init check runs for
 * both constructors, and value bytes are BCD-encoded from the string on each read.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.checkArgument

/**
 * The transaction sequence counter element.
 */
class TransactionSequenceCounterElement(
    val counter: String
) : EmvDataElement(TAG) {


    init {
        checkArgument("sequence counter", counter).isNumeric(8)
    }
    /**
     * The range check runs first, then padding, so 42 becomes "00000042".
     */
    constructor(counter: Int) : this(String.format("%08d", checkArgument("integer sequence counter", counter).inRange(0,99999999)))


    companion object {
        /**
         * The EMV human name.
         */
        const val NAME = "Transaction Sequence Counter"

        /**
         * The EMV tag.
         */
        const val TAG: Long = 0x00009f41L
    }

    public override val valueBytes: ByteArray get() = counter.bcdBytes()
}
