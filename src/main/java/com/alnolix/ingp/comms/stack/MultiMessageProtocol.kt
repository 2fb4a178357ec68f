package com.alnolix.ingp.comms.stack

import com.alnolix.ingp.comms.CommsError
import com.alnolix.ingp.comms.CommsResponse

/**
 * This class implements sending and receiving layers that exchange a message as a
 * sequence of messages, with optional acknowledgements. The derived class drives the
 * sequence through the abstract methods below.
 */
abstract class MultiMessageProtocol(val base: StackLayer): StackLayer{
    override suspend fun send(data: ByteArray): CommsError? {
        if (!isReady()) return CommsError.NOT_EXPECTED

        // The do-while sends at least one message, even if isSending is already false after start.
        start(data)
        do {
            val err = base.send(nextMessage())
            if (err != null) return err

            // Each part waits for the peer's acknowledgement before the next part goes out;
            // an error reported by received stops the sequence.
            if (expectAck()) {
                val (_, ack, error) = base.recv()
                if (error != null) return error
                received(ack!!)?.error?.let { return it }
            }

            // Final message sent
            if (!isSending()) break
        } while (true)

        return null
    }

    override suspend fun recv(): CommsResponse {
        if (!isReceiving()) return CommsResponse(error = CommsError.NOT_EXPECTED)
        do {
            val (_, data, error) = base.recv()
            if (error != null) return CommsResponse(error = error)

            val result = received(data!!)

            // The acknowledgement is sent before returning, so the peer also gets one for the
            // final part.
            if (haveAck()) base.send(nextMessage())?.let { return CommsResponse(error = it) }
            if (result != null) return result
        } while (true)
    }
    abstract fun isReady(): Boolean
    abstract fun isSending(): Boolean
    abstract fun isReceiving(): Boolean
    abstract fun start(data: ByteArray)
    abstract fun expectAck(): Boolean
    abstract fun haveAck(): Boolean
    abstract fun nextMessage(): ByteArray
    abstract fun received(response: ByteArray): CommsResponse?
}
