package com.alnolix.ingp.types.iso7812

/**
 * iso7812 BIN range
 *
 * @property start range start (inc.)
 * @property end range end (inc.)
 * @constructor Create a new BIN range
 * Params [bin1] and [bin2] are ordered and padded to BIN range bounds
 * (start padded with '0', end padded with '9')
 */
class BinRange(bin1: String, bin2: String) {

    /**
     * Bin size (max of [bin1]/[bin2] length)
     */
    val binSize: Int = maxOf(bin1.length, bin2.length)

    /**
     * Range start (inc.)
     */
    val start: String

    /**
     * Range end (inc.)
     */
    val end: String

    init {
        if (bin1 < bin2) {
            this.start = bin1.padEnd(binSize, '0')
            this.end = bin2.padEnd(binSize, '9')
        } else {
            this.start = bin2.padEnd(binSize, '0')
            this.end = bin1.padEnd(binSize, '9')
        }
    }

    /**
     * Return true if [pan] is included in BIN range
     *
     * @param pan pan to check
     */
    operator fun contains(pan: Pan): Boolean {
        val prefix = pan.value.take(binSize)
        return prefix in start..end
    }

    /**
     * Return true if [value] is included in BIN range
     *
     * @param value pan value to check
     */
    operator fun contains(value: String): Boolean {
        val prefix = value.take(binSize)
        return prefix in start..end
    }
}
