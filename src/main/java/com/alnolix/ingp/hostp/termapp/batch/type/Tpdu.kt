/*
 * Holds a TPDU as an id byte plus destination and source address bytes; toByteArray joins them in
 * that order.
 */
package com.alnolix.ingp.hostp.termapp.batch.type

data class Tpdu(
        val id: Byte,
        val desAdr: ByteArray,
        val srcAdr: ByteArray) {

    companion object {
        internal const val ADD_LENGTH = 4
        internal const val PROTOCOL_LENGTH = 2
        internal const val START_INDEX = 0
        /**
         * Counts hex characters in the string form: 2 + 4 * 2 = 10.
         */
        internal const val TPDU_LENGTH = PROTOCOL_LENGTH + ADD_LENGTH*2
        internal const val RADIX_16 = 16
    }

    fun toByteArray(): ByteArray {
        return byteArrayOf(id) + desAdr + srcAdr
    }
}
