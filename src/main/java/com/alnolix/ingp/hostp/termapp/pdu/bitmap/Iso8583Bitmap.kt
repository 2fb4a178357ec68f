/*
 * Holds the primary bitmap and an optional second bitmap, both checked at construction to be
 * exactly 8 bytes. It can write them out as bytes or expand them into per-bit entries, always with
 * the first bitmap before the second.
 */
package com.alnolix.ingp.hostp.termapp.pdu.bitmap

import com.alnolix.ingp.hostp.termapp.util.EncodeType
import com.alnolix.ingp.hostp.termapp.util.toBitArray
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

data class Iso8583Bitmap(
    val firstBitmap: ByteArray,
    val secondBitmap: ByteArray? = null,
) {
    init {
        require(firstBitmap.size == 8)
        require(secondBitmap == null || secondBitmap.size == 8)
    }

    fun toBitmapByteArray(
        encodeType: EncodeType,
    ): ByteArray {
        return when (encodeType) {
            EncodeType.BINARY -> {
                secondBitmap?.let {
                    firstBitmap + it
                } ?: firstBitmap
            }

            EncodeType.TEXT -> {
                val bitmap = secondBitmap?.let {
                    firstBitmap + it
                } ?: firstBitmap
                // The text form is the hex of the bytes as ASCII characters, so 8 bytes become 16
                // characters and 16 bytes become 32, the lengths BitmapDecoder checks for.
                bitmap.toHexString().toByteArray(Charsets.US_ASCII)
            }
        }
    }

    fun toFieldIndexArray(): IntArray {
        var fieldArr: IntArray = intArrayOf()
        firstBitmap.forEach { byte -> fieldArr += byte.toBitArray() }
        secondBitmap?.forEach { byte -> fieldArr += byte.toBitArray() }
        return fieldArr
    }
}
