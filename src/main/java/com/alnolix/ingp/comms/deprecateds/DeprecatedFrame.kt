/*
 * Frames outgoing messages by putting a two-byte length before the data, written as plain binary
 * or packed decimal depending on lengthType; framing keeps no state, so reset does nothing.
 */
package com.alnolix.ingp.comms.deprecateds

import com.alnolix.ingp.comms.CommsFraming
import com.alnolix.ingp.comms.LengthType

class DeprecatedFrame(
    private val lengthType: LengthType
): CommsFraming {
    override fun messageOut(data: ByteArray): ByteArray {
        val prefix = when (lengthType) {
            // For example, 300 bytes gives the prefix 0x01, 0x2C.
            LengthType.HEX -> data.size.encodeBigEndian2()
            LengthType.BCD -> data.size.encodeBcd4()
        }
        return prefix + data
    }

    override fun reset() {
    }

    private companion object {
        fun Int.encodeBigEndian2(): ByteArray {
            check(this < 0x010000)
            return byteArrayOf(
                (this / 256).toByte(),
                (this % 256).toByte()
            )
        }

        fun Int.encodeBcd4(): ByteArray {
            // Four decimal digits fit in two bytes, so 1234 becomes 0x12, 0x34; larger lengths
            // throw IllegalStateException.
            check(this <= 9999)
            return byteArrayOf(
                ((this / 1000) * 16 + ((this / 100) % 10)).toByte(),
                (((this / 10) % 10) * 16 + (this % 10)).toByte()
            )
        }
    }
}
