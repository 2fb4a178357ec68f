package com.alnolix.ingp.receipt.builder

/**
 * Holds a byte chunk tagged with an index. Sorting orders slices by ascending index and ignores
 * the data.
 */
class PrintingDataSlice(val index: Int, val data: ByteArray) : Comparable<PrintingDataSlice> {
    override fun compareTo(other: PrintingDataSlice): Int {
        return index.compareTo(other.index)
    }
}
