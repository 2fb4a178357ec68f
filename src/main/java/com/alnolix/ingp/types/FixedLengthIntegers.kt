/*
 * Converts between Kotlin's signed integer types and unsigned 8-, 16-, 24-, 32- and 48-bit values,
 * and between those values and big-endian byte arrays. Decoders mask each byte to 0..255 before
 * shifting, so sign bits never leak into the result. Encoders keep only the low bytes of their
 * input.
 */
package com.alnolix.ingp.types

/**
 * Widening alone extends the sign: byte 0xFF becomes -1 through toInt(), and the mask turns it
 * into 255.
 */
fun Byte.u8_ToInt(): Int { return toInt() and 0xFF }
fun Byte.u8_ToLong(): Long { return toLong() and 0xFF }
fun Int.u16_ToShort(): Short { return (this and 0x0000_FFFF).toShort() }
fun Short.u16_ToInt(): Int { return toInt() and 0x0000_FFFF }
fun Int.u8_ToInt(): Int { return this and 0x0000_00FF }
fun Int.u8_ToByte(): Byte { return (this and 0x0000_00FF).toByte() }
fun Long.u8_ToInt(): Int { return (this.toInt() and 0xFF) }
fun Long.u8_ToByte(): Byte { return (this and 0x00000000_000000FF).toInt().toByte() }

fun ByteArray.u8_ToInt(): Int {
    assert(this.size == 1)
    return this[0].u8_ToInt()
}

fun Int.u8_ToByteArray(): ByteArray = byteArrayOf(this.u8_ToByte())

/**
 * The most significant byte comes first: [0x12, 0x34] gives 0x1234, which is 4660.
 */
fun ByteArray.u16be_ToInt(): Int {
    assert(this.size == 2)
    return (this[0].u8_ToInt() shl 8) or
           (this[1].u8_ToInt())
}

fun Int.u16be_ToByteArray(): ByteArray = byteArrayOf(
    ((this shr 8) and 0xFF).toByte(),
    (this and 0xFF).toByte())

fun ByteArray.u24be_ToInt(): Int {
    assert(this.size == 3)
    return (this[0].u8_ToInt() shl 16) or
           (this[1].u8_ToInt() shl 8) or
           (this[2].u8_ToInt())
}

fun Int.u24be_ToByteArray(): ByteArray = byteArrayOf(
    ((this shr 16) and 0xFF).toByte(),
    ((this shr 8) and 0xFF).toByte(),
    (this and 0xFF).toByte())

/**
 * Each byte is widened to Long before shifting, so the result stays positive: [0xFF, 0, 0, 0]
 * gives 4278190080.
 */
fun ByteArray.u32be_ToLong(): Long {
    assert(this.size == 4)
    return (this[0].u8_ToLong() shl 24) or
           (this[1].u8_ToLong() shl 16) or
           (this[2].u8_ToLong() shl 8) or
           (this[3].u8_ToLong())
}

/**
 * Each shift moves the next byte into the low position that u8_ToByte keeps, so bits above 32 are
 * dropped.
 */
fun Long.u32be_ToByteArray(): ByteArray = byteArrayOf(
    ((this shr 24)).u8_ToByte(),
    ((this shr 16)).u8_ToByte(),
    ((this shr 8)).u8_ToByte(),
    ((this)).u8_ToByte()
)

fun ByteArray.u48be_ToLong(): Long {
    assert(this.size == 6)
    return (this[0].u8_ToLong() shl 40) or
            (this[1].u8_ToLong() shl 32) or
            (this[2].u8_ToLong() shl 24) or
            (this[3].u8_ToLong() shl 16) or
            (this[4].u8_ToLong() shl 8)  or
            (this[5].u8_ToLong())
}

fun Long.u48be_ByteArray(): ByteArray = byteArrayOf(
    ((this shr 40)).u8_ToByte(),
    ((this shr 32)).u8_ToByte(),
    ((this shr 24)).u8_ToByte(),
    ((this shr 16)).u8_ToByte(),
    ((this shr 8)).u8_ToByte(),
    ((this)).u8_ToByte()
)
