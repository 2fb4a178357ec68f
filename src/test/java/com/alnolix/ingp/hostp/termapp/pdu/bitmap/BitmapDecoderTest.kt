/*
 * Checks how BitmapDecoder decides whether a second bitmap follows the primary one. Only bit 1 of
 * the primary bitmap may decide this, whatever byte comes next. Without a second bitmap,
 * toFieldIndexArray covers 64 fields; with one, it covers 128.
 */
package com.alnolix.ingp.hostp.termapp.pdu.bitmap

import com.alnolix.ingp.hostp.termapp.pdu.Mti
import com.alnolix.ingp.hostp.termapp.util.EncodeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BitmapDecoderTest {

    /** Field 52 only, followed by its binary value, whose first byte has a 0 high digit. */
    @Test
    fun secondBitmapIsTakenFromBitOneNotFromTheFollowingByte() {
        // Byte 6 covers bits 49 to 56, and 0x10 sets its fourth bit, which is bit 52. The high bit
        // of byte 0 (bit 1) is clear.
        val primary = byteArrayOf(0, 0, 0, 0, 0, 0, 0x10, 0)
        val pinBlock = byteArrayOf(0x04, 0x12, 0x34, 0x56, 0x78, 0x9A.toByte(), 0xBC.toByte(), 0xDE.toByte())

        val bitmap = BitmapDecoder(EncodeType.BINARY, primary + pinBlock, Mti("1210")).decode { }

        assertNull(bitmap.secondBitmap)
        // Only the primary bitmap was read, so 64 field indexes result.
        assertEquals(64, bitmap.toFieldIndexArray().size)
    }

    @Test
    fun bitOneSetReadsTheSecondBitmap() {
        // 0x80 in the first byte sets bit 1, so the next 8 bytes are read as the second bitmap and
        // 128 field indexes result.
        val primary = byteArrayOf(0x80.toByte(), 0, 0, 0, 0, 0, 0, 0)
        val secondary = byteArrayOf(0x30, 0, 0, 0, 0, 0, 0, 0)

        val bitmap = BitmapDecoder(EncodeType.BINARY, primary + secondary, Mti("1530")).decode { }

        assertEquals(128, bitmap.toFieldIndexArray().size)
    }
}
