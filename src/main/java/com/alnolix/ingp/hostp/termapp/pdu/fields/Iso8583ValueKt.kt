@file:JvmName("Iso8583ValueKt")

package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.toBcd
import com.alnolix.ingp.types.toHexString

/**
 * Returns the BCD format of the value string of this Iso8583Value.
 *
 * @return the value in BCD format.
 */
fun Iso8583Value.toBcdBytes(): ByteArray {
    // Meant for digit-only values such as Format.N fields.
    return value.bcdBytes()
}

/**
 * Returns the ASCII hex string of this ISO8583Value.
 *
 * @return the ASCII hex string of the value contained in this Value
 */
fun Iso8583Value.toHexString(): String {
    // ASCII characters become two hex digits each, and non-ASCII characters take more.
    return value.toByteArray(Charsets.UTF_8).toHexString()
}

/**
 * Returns the BCD encoded length of the value of this ISO8583Value (e.g. for LLVAR l).
 *
 * @return the variable length in byte array form
 */
fun Iso8583Value.getBcdEncodedLength(length: Length): ByteArray {
    // Uses the character count, in the byte width given below.
    return value.length.toBcd(length.getBcdEncodedLength())
}

/**
 * Returns the number of bytes that is required to BCD encode the length of this field's value (e.g. for LLVAR l).
 *
 * @return the number of bytes
 */
fun Length.getBcdEncodedLength(): Int {
    // Two BCD digits fit per byte. That gives 1 byte for up to 99, and 2 bytes for three or four
    // digits, up to 9999. FIXED gets no prefix.
    return when (format) {
        Length.LLVAR -> 1
        Length.LLLVAR, Length.LLLLVAR -> 2
        else -> 0
    }
}

/**
 * The number of digits in the prefix matches the LL count. FIXED gives 0, meaning no prefix.
 */
fun Length.getHexEncodedLength(): Int {
    return when (format) {
        Length.LLVAR -> 2
        Length.LLLVAR -> 3
        Length.LLLLVAR -> 4
        else -> 0
    }
}

fun Iso8583Value.getStringEncodedLength(length: Length): String {
    // For example, "ABC" under LLLVAR gives length 3 formatted with width 3.
    return value.length.toHexString(length.getHexEncodedLength())
}
