package com.alnolix.ingp.types

import kotlin.math.max

/**
 * Pads-start a certain number of bytes to a byte array (sequence).
 *
 * Pads bytes until the specified [minSize] length is reached.
 * This length includes the array itself.
 * Before inserting the sequence of bytes itself, pads [padByte] (0 by default)
 * to the array.
 *
 * If required length is not greater than length of this byte array, a copy of this array is returned.
 *
 * @param minSize required length of array (sequence) to return
 * @param padByte byte to use (bit mask)
 *
 * @return array (sequence) with given length and prepended pad bytes
 */
fun ByteArray.padStart(minSize: Int, padByte: Byte = 0): ByteArray = padding(minSize, padByte) + this

/**
 * Pads-end a certain number of bytes to a byte array (sequence).
 *
 * Pads bytes until the specified [minSize] length is reached.
 * This length includes the array itself.
 * After adding the sequence of bytes itself, pads [padByte] (0 by default)
 * to the array.
 *
 * If required length is not greater than length of this byte array, a copy of this array is returned.
 *
 * @param minSize required length of array (sequence) to return
 * @param padByte byte to use (bit mask)
 *
 * @return array (sequence) with given length and appended pad bytes
 */
fun ByteArray.padEnd(minSize: Int, padByte: Byte = 0): ByteArray = this + padding(minSize, padByte)

/**
 * Truncates the first excessive bytes of a byte array (sequence).
 *
 * If given [maxSize] and the length of this byte array are equal or this byte array size is smaller,
 * a copy of this byte array (sequence) is returned.
 * Otherwise, returns a sub-byte array (sub-sequence) of this byte sequence containing all
 * bytes except the excessive leading bytes.
 *
 * @param maxSize maximal number of bytes to keep.
 *
 * @return array (sub-sequence) with maximal given length excluding excessive elements
 */
fun ByteArray.truncateStart(maxSize: Int): ByteArray = drop(max(0, size - maxSize)).toByteArray()

/**
 * Truncates the last excessive bytes of this byte array (sequence).
 *
 * If given [maxSize] and the length of this byte array are equal or this byte array size is smaller,
 * a copy of this byte array (sequence) is returned.
 * Otherwise, returns a sub-byte array (sub-sequence) of this byte sequence containing all
 * bytes except the excessive trailing bytes.
 *
 * @param maxSize maximal number of bytes to keep.
 *
 * @return array (sub-sequence) with maximal given length excluding excessive trailing elements
 */
fun ByteArray.truncateEnd(maxSize: Int): ByteArray = dropLast(max(0, size - maxSize)).toByteArray()

/**
 * Tests if this byte array starts with the specified byte array as a prefix.
 *
 * @param prefix the prefix to be looked for.
 *
 * @return `true` if the byte array starts with the specified prefix,
 * or `false` otherwise.
 */
fun ByteArray.startsWith(prefix: ByteArray): Boolean {
    // An empty prefix always matches. A prefix longer than this array never does, which also keeps
    // the indexed reads in range.
    if (size >= prefix.size) {
        var stillStarts = true

        // Every prefix byte is compared, with no early exit after a mismatch.
        prefix.forEachIndexed {
            index, byte -> stillStarts = stillStarts && this[index] == byte
        }

        return stillStarts
    }

    return false
}

/**
 * Gets an unsigned byte from a signed byte array representation.
 *
 * @param offset the offset within this byte array of the byte to be read.
 *
 * @return the unsigned byte found at the specified position.
 */
fun ByteArray.getUnsigned(offset: Int): Int = this[offset].toInt() and 0xFF

/**
 * Produces a pad byte array to pad to a byte array.
 *
 * @param minSize required length of byte array (sequence) which will have to be padded
 * @param padByte byte to use (bit mask)
 *
 * @return byte array of pad bytes `padByte`
 */
private fun ByteArray.padding(minSize: Int, padByte: Byte = 0): ByteArray {
    // Clamped at zero, so a minSize at or below the current size adds nothing. padStart and padEnd
    // still return a new array through +.
    val paddingLength = max(minSize - size, 0)

    val padBytes = ByteArray(paddingLength)

    // ByteArray starts zero-filled, so this loop only changes the result for a non-zero padByte.
    for (index in 0 until paddingLength) {
        padBytes[index] = padByte
    }

    return padBytes
}

/**
 * Returns a copy of this array in which the byte at the 1-based [bytePosition] has the [clear] bits
 * cleared and then the [set] bits set. An empty array or an out-of-range position leaves the bytes as they are.
 */
fun ByteArray.fixBits(bytePosition: Int, clear: IntArray = intArrayOf(), set: IntArray = intArrayOf()): ByteArray =
    when {
        // An empty array is returned as is, not copied.
        this.isEmpty() -> this
        else -> copyOf().apply {
            // Positions are 1-based, so position 1 is the first byte. Position 0, negative
            // positions and positions past the end leave the copy unchanged.
            val byteIndex = bytePosition - 1

            if (size > byteIndex && byteIndex >= 0) {
                // Clear runs before set, so a bit listed in both ends up set: 0x0E with clear [1,
                // 2] and set [1] gives 0x0D.
                this[bytePosition - 1] = this[bytePosition - 1].clearBits(clear).setBits(set)
            }
        }
    }

/**
 * Clears the given [bits] in the byte at the 1-based [bytePosition].
 */
fun ByteArray.turnOff(bytePosition: Int, vararg bits: Int): ByteArray = fixBits(bytePosition = bytePosition, clear = bits)

/**
 * Sets the given [bits] in the byte at the 1-based [bytePosition].
 */
fun ByteArray.turnOn(bytePosition: Int, vararg bits: Int): ByteArray = fixBits(bytePosition = bytePosition, set = bits)
