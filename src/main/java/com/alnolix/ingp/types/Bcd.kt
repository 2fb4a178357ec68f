package com.alnolix.ingp.types

import kotlin.math.abs

/**
 * Converts a BCD buffer into a string of its digits, one character per nibble.
 */
fun ByteArray.bcdToString(): String {
    val result = StringBuilder()

    for (b in this) {
        result.append('0' + ((b.toInt() and 0xf0) shr 4)) // high nibble
        result.append('0' + (b.toInt() and 0x0f)) // low nibble
    }

    return result.toString()
}

/**
 * Converts a string of ASCII digits into a BCD buffer. An odd-length string is padded with '0' on the
 * left when [padLeft] is set, otherwise with an 0xF nibble on the right.
 */
fun String.bcdBytes(padLeft: Boolean = true): ByteArray = when (length % 2) {
    0 -> ByteArray(length / 2) {
        // A nibble is the character minus '0', so the '?' filler added for odd lengths gives 15,
        // an 0xF nibble: "12345" with padLeft false gives 0x12 0x34 0x5F.
        val highNibble = (this[2 * it] - '0')
        val lowNibble = (this[2 * it + 1] - '0')
        ((highNibble shl 4) + lowNibble).toByte()
    }
    else -> if (padLeft) "0$this".bcdBytes() else "$this?".bcdBytes()
}

/**
 * Fits a string of ASCII digits into a fixed-length representation.
 *
 * If [nDigits] is zero or the length of this string is equal to [nDigits], the string is returned unaltered.
 * If the length of this string is less than [nDigits], this string is right-aligned and left-padded with
 * ASCII zeroes (0x30) as necessary.
 * If the length of this string is greater than [nDigits], this string is trimmed to the right number
 * of digits.
 *
 * This procedure is applied before converting the digits to BCD to handle the conversion
 * in the same fashion as other types without the need for specific functions.
 *
 * @param nDigits the number of digits to fit the string into, or zero to keep it unaltered
 */
fun String.trimDigits(nDigits: Int): String = when {
    // Zero means no fitting: 123.toBcd() keeps "123", which bcdBytes left-pads to 0x01 0x23, while
    // 123.toBcd(3) fits it to "000123" first.
    nDigits == 0 -> this
    length < nDigits -> padStart(nDigits, '0')
    length > nDigits -> substring(length - nDigits)
    else -> this
}

/**
 * Converts the integer into a BCD onto a fixed number of bytes. Only takes the absolute value and
 * considers no sign flag.
 */
fun Int.toBcd(size: Int = 0): ByteArray = abs(this).toString().trimDigits(2 * size).bcdBytes()

/**
 * Converts the integer into a BCD onto a fixed number of bytes. If size is zero, it
 * automatically adjusts to the required minimum size. Only takes the absolute value and considers
 * no sign flag.
 */
fun Long.toBcd(size: Int = 0): ByteArray = abs(this).toString().trimDigits(2 * size).bcdBytes()

/**
 * Converts a BCD into an integer. For a byte with an invalid low digit only its high digit is taken,
 * and bytes with an invalid high digit are skipped.
 */
fun ByteArray.bcdToInt(): Int = bcdToLong().toInt()

/**
 * Converts a BCD into a long. For a byte with an invalid low digit only its high digit is taken,
 * and bytes with an invalid high digit are skipped.
 */
fun ByteArray.bcdToLong(): Long {
    // Digits accumulate with no overflow check, and bcdToInt then keeps only the low 32 bits of
    // this result.
    var result = 0L

    for (b in this) {
        val highNibble = (b.toInt() shr 4) and 0x0f
        val lowNibble = (b.toInt()) and 0x0f

        when {
            // An invalid low nibble, such as an 0xF pad, keeps just the high digit, so 0x12 0x3F
            // gives 123. A byte whose high nibble is invalid adds nothing.
            highNibble !in 0..9 || lowNibble !in 0..9 -> when (highNibble) {
                in 0..9 -> result = result * 10 + highNibble
            }
            else -> result = result * 100 + highNibble * 10 + lowNibble
        }
    }

    return result
}
