/*
 * Sets and clears bits in bytes, ints and longs, where the setBits and clearBits versions apply
 * the single-bit version once per listed bit. Bytes count bits from the low end, but ints and
 * longs count from the high end.
 */
package com.alnolix.ingp.types

/**
 * Bits count from 1 at the least significant end, so setBit(3) on 0x00 gives 0x04 and setBit(8)
 * gives 0x80.
 */
fun Byte.setBit(bit: Int): Byte = ((1 shl (bit - 1)) or this.toInt()).toByte()

fun Byte.clearBit(bit: Int): Byte = ((1 shl (bit - 1)).inv() and this.toInt()).toByte()

fun Byte.setBits(bits: IntArray): Byte {
    var value = this

    for (bit in bits) {
        value = value.setBit(bit)
    }
    return value
}

fun Byte.clearBits(bits: IntArray): Byte {
    var value = this

    for (bit in bits) {
        value = value.clearBit(bit)
    }
    return value
}

/**
 * Bits count from 1 at the most significant end, so setBit(1) sets the sign bit and setBit(32) on
 * 0 gives 1.
 */
fun Int.setBit(bit: Int): Int = (1 shl (32 - bit)) or this

fun Int.clearBit(bit: Int): Int = (1 shl (32 - bit)).inv() and this

fun Int.setBits(bits: IntArray): Int {
    var value = this

    for (bit in bits) {
        value = value.setBit(bit)
    }
    return value
}

fun Int.clearBits(bits: IntArray): Int {
    var value = this

    for (bit in bits) {
        value = value.clearBit(bit)
    }
    return value
}

fun Long.setBit(bit: Int): Long = (1.toLong() shl (64 - bit)) or this

fun Long.clearBit(bit: Int): Long = (1.toLong() shl (64 - bit)).inv() and this

fun Long.setBits(bits: IntArray): Long {
    var value = this

    for (bit in bits) {
        value = value.setBit(bit)
    }
    return value
}

fun Long.clearBits(bits: IntArray): Long {
    var value = this

    for (bit in bits) {
        value = value.clearBit(bit)
    }
    return value
}
