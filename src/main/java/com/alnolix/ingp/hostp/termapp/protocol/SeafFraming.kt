/*
 * Wraps outgoing payloads in a 2-byte length prefix and a 4-byte trailer, and strips those six
 * bytes from incoming frames. It keeps no state between calls, so reset has nothing to clear.
 */
package com.alnolix.ingp.hostp.termapp.protocol

import com.alnolix.ingp.comms.CommsFraming
import com.alnolix.ingp.hostp.termapp.util.LogUtils
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.u16be_ToByteArray
import com.alnolix.ingp.types.u32be_ToByteArray

class SeafFraming : CommsFraming {

    companion object {
        private const val PAYLOAD_LENGTH = 2
        private const val CRC_LENGTH = 4
    }

    /**
     * @param data Actual payload information plus length, and CRC
     * @return Actual payload information without length and CRC
     **/
    override fun dataIn(data: ByteArray): ByteArray? {
        // Drops the prefix and trailer without checking either; a frame shorter than 6 bytes gives
        // an empty range and so an empty array.
        val dataIn = data.sliceArray(PAYLOAD_LENGTH until data.size - CRC_LENGTH)
        LogUtils.d("dataIn = ${dataIn.toHexString()}")
        return dataIn
    }

    override fun messageOut(data: ByteArray): ByteArray {
        // The trailer holds the payload size plus 2, so a 3-byte payload gets a trailer of 5.
        val crc = (data.size + PAYLOAD_LENGTH).toLong().u32be_ToByteArray()
        val dataOut = data.size.u16be_ToByteArray() + data + crc
        LogUtils.d("messageOut = ${dataOut.toHexString()}")
        return dataOut
    }

    override fun reset() {
        // Do nothing
    }
}
