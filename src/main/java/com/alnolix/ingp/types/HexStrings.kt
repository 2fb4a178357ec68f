package com.alnolix.ingp.types

/**
 * Upper-case hex text of the bytes, left-padded with '0' to at least [minLength] digits.
 */
fun ByteArray.toHexString(minLength: Int = 0): String =
    joinToString("") { "%02X".format(it) }.padStart(minLength, '0')

fun toHexString(bytes: ByteArray): String = bytes.toHexString()

/**
 * Hex text of the ASCII decimal digits of this number, left-padded with '0' to [length] digits:
 * 3.toHexString(3) gives "303033", the text of "003".
 */
fun Int.toHexString(length: Int): String = toString().padStart(length, '0').toByteArray().toHexString()

@JvmName("intToHexString")
fun toHexString(value: Int, length: Int): String = value.toHexString(length)

/**
 * Decodes hex text; spaces are skipped and an odd digit count is left-padded with '0'.
 */
fun String.hexToByteArray(): ByteArray {
    val digits = filter { it != ' ' }.let { if (it.length % 2 == 0) it else "0$it" }
    return ByteArray(digits.length / 2) { digits.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
}

@JvmName("hexStringToByteArray")
fun hexToByteArray(hex: String): ByteArray = hex.hexToByteArray()

internal fun isHexOrSpaces(value: String): Boolean = value.all { it == ' ' || it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }

/**
 * Number of bytes the hex digits of [value] encode, spaces not counted.
 */
internal fun hexStringLength(value: String): Int = (value.count { it != ' ' } + 1) / 2
