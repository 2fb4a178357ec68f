package com.alnolix.ingp.types.iso7812

import com.alnolix.ingp.types.bcdToString
import com.alnolix.ingp.types.toHexString
import kotlin.jvm.JvmStatic

/**
 * iso7812 primary account number
 */
class Pan(val value: String) {

    /**
     * Create a new Pan with encoded primary account [buffer]
     * Default [encoding] is Binary Coded Decimal
     */
    constructor(buffer: ByteArray, encoding: PanEncoding = PanEncoding.BCD) : this(decode(buffer, encoding))

    override fun hashCode(): Int = value.hashCode()

    override fun equals(other: Any?): Boolean = other is Pan && value.contentEquals(other.value)

    override fun toString(): String = "Pan(value=$value)"

    /**
     * Length (number of digits)
     */
    val length: Int get() = value.length

    /**
     * Check if [value] length is in range and only contains decimal digits
     *
     * Note: this method does not compute checksum
     */
    fun isValid(): Boolean {
        if (value.length !in PAN_MIN_LENGTH..PAN_MAX_LENGTH) return false
        return value.all { it.isDigit() }
    }

    /**
     * Check if [value] passes Luhn test
     */
    fun isLuhnVerified(): Boolean {
        val checksum = value.foldIndexed(0) { index, acc, digit ->
            // every second digit from the right is doubled
            val x = ((length + index - 1) % 2 + 1) * (digit - '0')
            x % 10 + acc + x / 10
        }
        return checksum % 10 == 0
    }

    /**
     * Return true if [value] starts with [prefix]
     */
    fun startsWith(prefix: String): Boolean = value.startsWith(prefix)

    // MARK: Companion

    companion object {

        /**
         * Return a string representing Pan from its encoded [buffer] and an [encoding] type
         */
        @JvmStatic
        fun decode(buffer: ByteArray, encoding: PanEncoding): String =
            when (encoding) {
                PanEncoding.ASCII -> String(buffer)
                PanEncoding.BINARY -> buffer.map { (it + '0'.code).toChar() }.joinToString("")
                PanEncoding.BCD -> buffer.bcdToString().trimEnd('?')
                PanEncoding.HEX -> buffer.toHexString()
            }
    }
}
