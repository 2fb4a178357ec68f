// Stand-in for the acquirer host (see AcquirerHost): its reading and writing of the terminal's
// ISO 8583 messages, laid out as the terminal's pdu package builds them in text encoding.
package com.alnolix.acquirerhost

/**
 * A message as header byte 'B', 4 ASCII MTI digits, binary bitmap (a second one when bit 1 is set)
 * and the fields. Text fields are ASCII, with an ASCII decimal length prefix for LL/LLL/LLLL fields;
 * binary fields (52, 55, 64, 128, the data of 63) are kept as hex.
 */
class IsoMessage(val mti: String) {

    val fields = sortedMapOf<Int, String>()

    private sealed class Spec {
        class Fixed(val length: Int, val binary: Boolean = false) : Spec()
        class Var(val digits: Int, val binary: Boolean = false) : Spec()
        /** field 63: two BCD digits of byte count, then an LLL field */
        object Bcd63 : Spec()
    }

    companion object {
        private val SPECS: Map<Int, Spec> = buildMap {
            listOf(3 to 6, 4 to 12, 5 to 12, 7 to 10, 9 to 8, 11 to 6, 12 to 12, 14 to 4, 16 to 4, 22 to 15,
                23 to 3, 24 to 3, 25 to 4, 27 to 1, 28 to 6, 29 to 3, 30 to 24, 37 to 12, 38 to 6, 39 to 3,
                40 to 3, 41 to 8, 42 to 15, 49 to 3, 50 to 3, 67 to 2, 74 to 10, 75 to 10, 76 to 10, 77 to 10,
                81 to 10, 86 to 16, 87 to 16, 88 to 16, 89 to 16, 90 to 10, 97 to 17, 98 to 25)
                .forEach { (n, l) -> put(n, Spec.Fixed(l)) }
            listOf(52, 64, 128).forEach { put(it, Spec.Fixed(8, binary = true)) }
            listOf(2, 32, 35, 44, 45, 53, 56, 58, 100, 102, 103, 109, 110).forEach { put(it, Spec.Var(2)) }
            listOf(36, 46, 54, 57, 59, 60, 61, 62, 66, 96, 123, 124).forEach { put(it, Spec.Var(3)) }
            put(55, Spec.Var(3, binary = true))
            listOf(48, 104).forEach { put(it, Spec.Var(4, binary = true)) }
            put(63, Spec.Bcd63)
        }

        fun parse(data: ByteArray): IsoMessage {
            var pos = 1 // header byte
            fun take(n: Int): ByteArray {
                require(pos + n <= data.size) { "message too short at offset $pos" }
                return data.copyOfRange(pos, pos + n).also { pos += n }
            }
            val message = IsoMessage(String(take(4), Charsets.US_ASCII))
            val primary = take(8)
            val bitmap = if (primary[0].toInt() and 0x80 != 0) primary + take(8) else primary
            for (n in 2..bitmap.size * 8) {
                val byte = bitmap[(n - 1) / 8].toInt()
                if (byte and (0x80 ushr ((n - 1) % 8)) == 0) continue
                val spec = SPECS[n] ?: throw IllegalArgumentException("field $n has no known layout")
                message.fields[n] = when (spec) {
                    is Spec.Fixed -> take(spec.length).let { if (spec.binary) it.hex() else String(it, Charsets.US_ASCII) }
                    is Spec.Var -> {
                        val length = String(take(spec.digits), Charsets.US_ASCII).toInt()
                        take(length).let { if (spec.binary) it.hex() else String(it, Charsets.US_ASCII) }
                    }
                    Spec.Bcd63 -> {
                        val count = take(2).hex().toInt()
                        take(count).let { String(it, 0, 3, Charsets.US_ASCII) + it.copyOfRange(3, it.size).hex() }
                    }
                }
            }
            return message
        }
    }

    /** Writes the message in the same layout (response fields are all text or plain binary). */
    fun encode(): ByteArray {
        val bitmap = ByteArray(if (fields.keys.any { it > 64 }) 16 else 8)
        if (bitmap.size == 16) bitmap[0] = (bitmap[0].toInt() or 0x80).toByte()
        var body = byteArrayOf()
        for ((n, value) in fields) {
            bitmap[(n - 1) / 8] = (bitmap[(n - 1) / 8].toInt() or (0x80 ushr ((n - 1) % 8))).toByte()
            body += when (val spec = SPECS.getValue(n)) {
                is Spec.Fixed -> if (spec.binary) value.hexBytes() else value.padEnd(spec.length).take(spec.length).toByteArray(Charsets.US_ASCII)
                is Spec.Var -> {
                    val bytes = if (spec.binary) value.hexBytes() else value.toByteArray(Charsets.US_ASCII)
                    bytes.size.toString().padStart(spec.digits, '0').toByteArray(Charsets.US_ASCII) + bytes
                }
                Spec.Bcd63 -> {
                    val bytes = value.toByteArray(Charsets.US_ASCII)
                    val inner = bytes.size.toString().padStart(3, '0').toByteArray(Charsets.US_ASCII) + bytes
                    inner.size.toString().padStart(4, '0').hexBytes() + inner
                }
            }
        }
        return byteArrayOf('B'.code.toByte()) + mti.toByteArray(Charsets.US_ASCII) + bitmap + body
    }
}
