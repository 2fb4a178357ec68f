package com.alnolix.ingp.comms.stack

import com.alnolix.ingp.comms.CommsError
import com.alnolix.ingp.comms.CommsResponse
import kotlin.math.min

/**
 * A custom stack-protocol for multi-packet communication
 *
 * This is a test protocol, which is processing the packets as follows:
 *
 * (Sending)
 * - sending the data as specified (in blocks)
 * - after each data packet an explicit ACK is required
 * - if last packet should be sent, then no ACK is required
 *
 * (Receiving)
 * - doesn't send any ACK, only receives data packets
 *
 * (Format)
 * - if data packet has further data to be sent, then it will be enclosed with MORE_INDICATION
 * - if data packet is the last packet, then LAST_INDICATION is used
 * - if ACK is expected, then MORE_INDICATION is used
 *
 * Note: For filtering out bytes in a row, a masking layer may be used here, but for the sake of
 * simplicity here we just use the raw packets with the above indicator bytes.
 */
class SamplePacketProtocol(
    base: StackLayer,
    val packetSize: Int
): MultiMessageProtocol(base) {


    // === state ===

    enum class State {
        /** idle and ready for protocol initiation */
        READY,

        /** the protocol started to send some data */
        STARTED,

        /** waiting for ACK to send the next data packet */
        WAIT_ACK,

        /** waiting for data packets to receive */
        WAIT_RESP
    }

    /** The current protocol state */
    var state = State.READY

    /** current data to be sent (outgoing) */
    var dataOut = byteArrayOf()

    /** current read index to send data (outgoing) */
    var sendIdx = 0

    /** current received data (incoming) */
    var dataIn = byteArrayOf()


    // === public API ===

    /** Returns whether the protocol is idle or not */
    override fun isReady(): Boolean = (state == State.READY)

    /** Returns whether the protocol is expecting some ACK */
    override fun isSending(): Boolean = (state == State.WAIT_ACK)

    /** Returns whether the protocol is receiving incoming data */
    override fun isReceiving(): Boolean = (state == State.WAIT_RESP)

    /** Returns whether an ACK is expected for the last sent data block */
    override fun expectAck(): Boolean = (state == State.WAIT_ACK)

    /** Returns whether all data blocks were sent and acknowledged */
    override fun haveAck(): Boolean = (state == State.WAIT_RESP)

    /** Starting the protocol with given request data */
    override fun start(data: ByteArray) {
        // Only an idle protocol can be started; otherwise check throws IllegalStateException, so
        // an exchange in progress is never overwritten.
        check(state == State.READY)

        dataOut = data
        sendIdx = 0

        state = State.STARTED
    }

    /** Returns the next message to be sent */
    override fun nextMessage(): ByteArray {

        return when (state) {

            // While receiving, this is a single 0x01 byte, the same one-byte form isAck accepts.
            State.WAIT_RESP -> moreIndication

            State.WAIT_ACK, State.STARTED -> {
                // The block is at most packetSize bytes. With packetSize 4 and 10 bytes, it sends
                // 0x01+4 bytes, 0x01+4 bytes, then 0x00+2 bytes. Empty data sends just 0x00.
                val sendEnd = sendIdx + min(packetSize, dataOut.size - sendIdx)
                val dataBlock = dataOut.copyOfRange(sendIdx, sendEnd)

                // Remaining bytes that fit in this block make it the last one, and no ACK is
                // awaited after it.
                if (sendEnd < dataOut.size) {
                    state = State.WAIT_ACK
                    sendIdx = sendEnd
                    moreIndication + dataBlock
                }
                else {
                    state = State.WAIT_RESP
                    dataOut = byteArrayOf() // (save some memory)
                    sendIdx = 0
                    lastIndication + dataBlock
                }
            }

            else -> throw IllegalStateException()
        }
    }

    /** Handling the case where a message was received */
    override fun received(data: ByteArray): CommsResponse? {

        return when (state) {

            State.WAIT_RESP -> {
                // The first byte is the indicator and is stripped, so only payload bytes
                // accumulate.
                dataIn += data.copyOfRange(1, data.size)

                if (!data.hasMore) {
                    // The buffer is reset before returning and the state goes back to READY, so
                    // the next start begins empty.
                    val result = CommsResponse(data = dataIn)
                    dataIn = byteArrayOf()
                    state = State.READY
                    result
                }
                else {
                    null // keep on receiving
                }
            }

            // Returning null keeps WAIT_ACK, so the next nextMessage sends the following block.
            // Any other message gives NOT_EXPECTED and the state is unchanged.
            State.WAIT_ACK -> if (data.isAck) {
                null // handled by generic handler
            }
            else {
                CommsResponse(error = CommsError.NOT_EXPECTED)
            }

            else -> throw IllegalStateException()
        }
    }


    private companion object {

        /** The indication byte for more data to be sent */
        @Deprecated("")
        val moreIndication = byteArrayOf(0x01)

        /** The indication byte for last data block */
        @Deprecated("")
        val lastIndication = byteArrayOf(0x00)


        // === indicators ===

        /** Predicate for checking if current message is acknowledging last data block */
        val ByteArray.isAck: Boolean get() {
            // Length tells an ACK from data: [0x01] is an ACK, while 0x01 followed by payload is a
            // data packet with more to come.
            return (size == 1 && this[0] == 1.toByte())
        }

        /** Predicate for checking if the data packet has more to receive */
        val ByteArray.hasMore: Boolean get() {
            // A lone 0x01 byte is not "more", so it ends receiving as a last packet.
            return (size > 1 && this[0] == 1.toByte())
        }
    }
}
