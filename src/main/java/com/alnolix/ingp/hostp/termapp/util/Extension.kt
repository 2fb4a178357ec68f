package com.alnolix.ingp.hostp.termapp.util

import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Field
import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

/**
 * Most significant bit first: 0x05 gives [0,0,0,0,0,1,0,1].
 */
fun Byte.toBitArray(): IntArray =
    toUByte().toString(2).replace("-", "").padStart(8, '0').map { it.toString().toInt() }
        .toIntArray()

/**
 * Convert ByteArray to String UTF-8
 * Convert HEX '303135' -> '015'
 */
fun ByteArray.hexBytesToString(): String = String(this)

/**
 * Convert ByteArray to BCD Byte
 * Convert HEX '303135' -> DEC '015' -> BCD '0x15'
 */
fun ByteArray.hexBytesToBcdBytes(): ByteArray = toHexString().hexToByteArray().hexBytesToString().bcdBytes()

/**
 * Convert IntArray to Bit Byte
 */
fun IntArray.bitArrayToByte(numOfBits: Int): Byte {
    // Entries must be 0 or 1, since other values set extra bits. This is the inverse of
    // toBitArray: [0,0,0,0,0,1,0,1] gives 5.
    require(size == numOfBits)
    return indices.fold(0) { acc: Int, i: Int ->
        val shift = this[i]
        // This parses as (acc shl 1) or shift, and toByte keeps only the low 8 bits.
        acc shl 1 or shift
    }.toByte()
}

/**
 * Encode Iso8583Field list to byte array
 */
internal fun List<Iso8583Field>.encodeBinary(): ByteArray =
    fold(byteArrayOf()) { acc, iso8583Field ->
        acc + iso8583Field.valueBytes
    }

/**
 * Concatenate the hex strings of the Iso8583Field list and convert them to byte array
 */
internal fun List<Iso8583Field>.encodeText(): ByteArray =
    fold("") { acc, iso8583Field ->
        acc + iso8583Field.valueString
    }.hexToByteArray()
