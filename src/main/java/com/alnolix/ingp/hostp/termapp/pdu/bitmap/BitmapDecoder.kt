/*
 * Splits raw bitmap bytes into an Iso8583Bitmap, reading either eight raw bytes or sixteen hex
 * characters per bitmap. decode first reads bit 1 from the leading byte or character to decide
 * whether one or two bitmaps are expected. It then checks the total length through checkArgument,
 * passing any mismatch to onFail, before slicing.
 */
package com.alnolix.ingp.hostp.termapp.pdu.bitmap

import com.alnolix.ingp.hostp.termapp.pdu.Mti
import com.alnolix.ingp.hostp.termapp.pdu.checkArgument
import com.alnolix.ingp.hostp.termapp.util.EncodeType
import com.alnolix.ingp.hostp.termapp.util.hexBytesToBcdBytes
import com.alnolix.ingp.types.toHexString

class BitmapDecoder(
    val encodeType: EncodeType,
    val data: ByteArray,
    val mti: Mti,
) {
    fun decode(onFail: (String) -> Unit): Iso8583Bitmap {

        /* Bit 1 of the first bitmap says whether a second bitmap is present */
        val hasSecondBitmap = when (encodeType) {
            // Binary: the top bit of byte 0 decides, e.g. 0xF2 gives true and 0x72 false; empty
            // data counts as a single bitmap.
            EncodeType.BINARY -> data.isNotEmpty() && (data[0].toInt() and 0x80) != 0
            // Text: the first hex character's value is 8 or more exactly when its top bit is set,
            // e.g. 'B' is 11, so a second bitmap follows.
            EncodeType.TEXT -> data.isNotEmpty() && Character.digit(data[0].toInt().toChar(), 16) >= 8
        }
        if (hasSecondBitmap) {
            return when (encodeType) {
                EncodeType.BINARY -> {
                    checkArgument("$encodeType encoded bitmap", data).hasSize(16, onFail)
                    Iso8583Bitmap(
                        firstBitmap = data.copyOfRange(0, 8),
                        secondBitmap = data.copyOfRange(8, 16),
                    )
                }

                EncodeType.TEXT -> {
                    checkArgument("$encodeType encoded bitmap", data).hasSize(32, onFail)
                    // Each bitmap's sixteen characters are turned back into bytes by
                    // hexBytesToBcdBytes, so both halves come out the same shape as the binary
                    // branch.
                    val firstBitmap = data.copyOfRange(0, 16).hexBytesToBcdBytes()
                    val secondBitmap = data.copyOfRange(16, 32).hexBytesToBcdBytes()
                    Iso8583Bitmap(
                        firstBitmap = firstBitmap,
                        secondBitmap = secondBitmap
                    )
                }
            }

        } else {
            return when (encodeType) {
                EncodeType.BINARY -> {
                    checkArgument("$encodeType encoded bitmap", data).hasSize(8, onFail)
                    Iso8583Bitmap(
                        firstBitmap = data.copyOfRange(0, 8),
                    )
                }

                EncodeType.TEXT -> {
                    checkArgument("$encodeType encoded bitmap", data).hasSize(16, onFail)
                    val firstBitmap = data.copyOfRange(0, 16).hexBytesToBcdBytes()
                    Iso8583Bitmap(
                        firstBitmap = firstBitmap
                    )
                }
            }
        }
    }
}
