package com.alnolix.ingp.comms.stack

import com.alnolix.ingp.comms.CommsError
import com.alnolix.ingp.comms.CommsFraming
import com.alnolix.ingp.comms.CommsResponse

/**
 * A framing layer lives on top of the transport [base] and handles
 * the protocol used to frame messages (eg length header, ETX).
 */
open class FramingLayer(val base: StackLayer,
                   val frame: CommsFraming): StackLayer {
    /**
     * Every outgoing payload is wrapped by the framing before it reaches the transport.
     */
    override suspend fun send(data: ByteArray): CommsError? {
        return base.send(frame.messageOut(data))
    }
    override suspend fun recv(): CommsResponse {
        // Ignore messages until we get a valid framed message
        while (true) {
            val response = base.recv()
            val (connection, data, error) = response
            // A transport error ends the wait at once, because a partial frame cannot be completed
            // after it.
            if (error != null) {
                frame.reset() // Discard any partial framing state
                return CommsResponse(connection, error = error)
            }
            try {
                // dataIn returns null until a whole frame has built up, so the loop reads again; a
                // response without an error must carry data.
                val reply = frame.dataIn(data!!)?.let { CommsResponse(connection, it) }
                if (reply != null) return reply
            } catch (_: IllegalStateException) {
                // The frame rejected the data; report it as an unexpected message.
                return CommsResponse(connection, error = CommsError.NOT_EXPECTED)
            }
            // Got data but not a complete framed message. Continue waiting for something that is.
        }
    }
}
