package com.alnolix.ingp.comms.framing

import com.alnolix.ingp.comms.CommsFraming

/**
 * Frame the content with a prefix length.
 * [headerSize] is the size of the prefix field in bytes: 1 for a max value of 255,
 * 2 for 65535, 4 for Int.max value.
 * [encoding] is the used encoding, By default binary encoding.
 * [includeHeader] indicates if the header shall be included in the computed length.
 */
class LengthPrefixFrame(
    val headerSize: Int = 2,
    val encoding: LengthEncoding = LengthEncoding.BINARY_BE,
    val includeHeader: Boolean = false
) : CommsFraming {

    /**
     * exp256[n] is 256^n and exp100[n] is 100^n, the exclusive upper bound for an n-byte binary or
     * BCD header. 256^4 exceeds Int, hence the Long array.
     */
    private companion object {
        @Deprecated("")
        val exp256 = longArrayOf(1, 256, 65536, 16777216, 4294967296)

        @Deprecated("")
        val exp100 = intArrayOf(1, 100, 10_000, 1_000_000, 100_000_000)

        @Deprecated("")
        const val NOT_SET = Int.MAX_VALUE

        // ------------------------------
        // Encoder methods to create the header

        /**
         * Encode the length to bytes array according to this encoder encoding
         *
         * @param value Length value to encode
         * @param headerSize Header Size
         * @param encoding Encoding for the length.
         * @return bytes array result of encoding.
         */
        fun encode(value: Int, headerSize: Int, encoding: LengthEncoding): ByteArray {
            return when (encoding) {
                LengthEncoding.BINARY_BE -> encodeBigEndian(value, headerSize)
                LengthEncoding.BINARY_LE -> encodeLittleEndian(value, headerSize)
                LengthEncoding.BCD -> encodeBcd(value, headerSize)
            }
        }

        /**
         * Encode the length to bytes array according BigEndian encoding for the header only
         *
         * @param value Length value to encode
         * @param headerSize Header Size
         * @return bytes array result of encoding.
         */
        fun encodeBigEndian(value: Int, headerSize: Int): ByteArray {
            // The value must fit in headerSize bytes: 0..255 for 1 byte, 0..65535 for 2. With 4
            // bytes the bound is 2^32, so every non-negative Int passes.
            require(0 <= value && value < exp256[headerSize])
            val bytes = ByteArray(headerSize)

            for (i in 0 until headerSize) {
                val pos = headerSize - 1 - i
                // toByte keeps the low 8 bits after the shift. For 0x1234 with headerSize 2: i=0
                // shifts by 8 giving 0x12, and i=1 shifts by 0 giving 0x34.
                bytes[i] = (value shr pos * 8).toByte()
            }
            return bytes
        }

        /**
         * Encode the length to bytes array according LittleEndian encoding for the header only
         *
         * @param value Length value to encode
         * @param headerSize Header Size
         * @return bytes array result of encoding.
         */
        fun encodeLittleEndian(value: Int, headerSize: Int): ByteArray {
            require(0 <= value && value < exp256[headerSize])
            val bytes = ByteArray(headerSize)

            for (i in 0 until headerSize) {
                val pos = i
                bytes[i] = (value shr pos * 8).toByte()
            }
            return bytes
        }

        /**
         * Encode the length to bytes array according BCD encoding for the header only
         *
         * @param value Length value to encode
         * @param headerSize Header Size
         * @return bytes array result of encoding.
         */
        fun encodeBcd(value: Int, headerSize: Int): ByteArray {
            // A 4-byte BCD header accepts at most 99,999,999.
            require(value < exp100[headerSize] && value >= 0)

            val bytes = ByteArray(headerSize)

            for (i in 0 until headerSize) {
                // For 1234 with headerSize 2: i=0 gives 1234/100%100 = 12, written as 0x12. i=1
                // gives 34, written as 0x34.
                val bcd = value / exp100[headerSize - i - 1] % 100
                bytes[i] = (bcd / 10 * 16 + bcd % 10).toByte()
            }

            return bytes
        }

        // ------------------------------
        // Decoder methods to read the header

        /**
         * Decode the bytes array to message length according to this encoder encoding
         *
         * @param bytes Bytes received.
         * @param headerSize Header Size
         * @return The decoded length value
         */
        fun decode(bytes: ByteArray, headerSize: Int, encoding: LengthEncoding): Int {
            return when (encoding) {
                LengthEncoding.BINARY_BE -> decodeBigEndian(bytes, headerSize)
                LengthEncoding.BINARY_LE -> decodeLittleEndian(bytes, headerSize)
                LengthEncoding.BCD -> decodeBcd(bytes, headerSize)
            }
        }

        /**
         * Decode the bytes array to message length according to BigEndian encoding for the header only
         *
         * @param bytes Bytes received.
         * @param headerSize Header Size
         * @return The decoded length value
         */
        fun decodeBigEndian(bytes: ByteArray, headerSize: Int): Int {
            var length = 0

            for (i in 0 until headerSize) {
                // The mask stops bytes of 0x80 and above from sign-extending into negative values.
                length = length * 256 + (bytes[i].toInt() and 0xff)
            }
            return length
        }

        /**
         * Decode the bytes array to message length according to LittleEndian encoding for the header only
         *
         * @param bytes Bytes received.
         * @param headerSize Header Size
         * @return The decoded length value
         */
        fun decodeLittleEndian(bytes: ByteArray, headerSize: Int): Int {
            var length = 0

            for (i in 0 until headerSize) {
                length += (bytes[i].toInt() and 0xff) shl i * 8
            }
            return length
        }

        /**
         * Decode the bytes array to message length according to BCD encoding for the header only
         *
         * @param bytes Bytes received.
         * @param headerSize Header Size
         * @return The decoded length value
         */
        fun decodeBcd(bytes: ByteArray, headerSize: Int): Int {
            var length = 0
            for (i in 0 until headerSize) {
                val byteValueInt = bytes[i].toInt() and 0xff
                val msNibble = byteValueInt / 16
                val lsNibble = byteValueInt % 16
                // Nibbles A-F are not decimal digits and raise IllegalArgumentException.
                require(msNibble < 0xA && lsNibble < 0xA)

                length = length * 100 + msNibble * 10 + lsNibble
            }

            return length
        }
    }

    init {
        // Keeping headerSize in 1..4 keeps exp256/exp100 indexing in bounds and the shifts within
        // an Int.
        require(headerSize in 1..4)
    }

    /**
     * NOT_SET means the header of the current frame has not been read yet.
     */
    private var expectedSize = NOT_SET
    private var message = ByteArray(0)

    override fun messageOut(data: ByteArray): ByteArray {
        // With includeHeader, a 10-byte payload and a 2-byte header send a length of 12.
        val header = encode(if (includeHeader) (headerSize + data.size) else data.size, headerSize, encoding)
        return header + data
    }

    override fun dataIn(data: ByteArray): ByteArray? {
        var retVal: ByteArray? = null
        // Chunks accumulate across calls, so a header or payload split over several reads is
        // reassembled.
        message += data

        if (expectedSize == NOT_SET) {
            // We don't know yet the message size
            if (message.size < headerSize) {
                return retVal // Return null, we don't yet have the header
            }

            // Get the expected size
            expectedSize = decode(message, headerSize, encoding)
            // The length on the wire counted the header, so this leaves only the payload size.
            // Example: 12 - 2 = 10.
            if (includeHeader) {
                expectedSize -= headerSize
            }

            // Get rid of the header portion
            message = message.copyOfRange(headerSize, message.size)
        }

        // Bytes beyond the frame, even the start of a next frame, are not kept. A negative
        // expected size, such as a wire length below headerSize with includeHeader, also ends up
        // here.
        if (message.size > expectedSize) {
            // We received more data than expected
            reset() // Reset so that another attempt would be initialized correctly
            throw IllegalStateException()
        } else if (message.size == expectedSize) {
            // We are done, the received messages matches the expected size
            retVal = message
            reset() // Reset so that another attempt would be initialized correctly
        }
        return retVal
    }

    override fun reset() {
        expectedSize = NOT_SET
        message = ByteArray(0)
    }
}
