package com.alnolix.ingp.comms.stack

import com.alnolix.ingp.comms.CommsError
import com.alnolix.ingp.comms.CommsResponse

/**
 * A layer which is used for observing incoming and outgoing data/events
 *
 * @param base                  The base layer, where this layer is stack upon
 * @param onStartSend           Function for handling outgoing messages
 * @param onSendSuccess         Function for any successfully sent data packets
 * @param onSendError           Function for any CommsError occurred during send-operation
 * @param onStartReceive        Function for waiting/receiving events
 * @param onReceiveSuccess      Function for any successfully data packets received
 * @param onReceiveError        Function for any CommsError occurred during recv-operation
 */
class StackEventLayer(

    val base: StackLayer,

    val onStartSend: (data: ByteArray) -> Unit = {},

    val onSendSuccess: () -> Unit = {},
    val onSendError: (error: CommsError) -> Unit = {},

    val onStartReceive: () -> Unit = {},

    val onReceiveSuccess: (data: ByteArray) -> Unit = {},
    val onReceiveError: (error: CommsError) -> Unit = {}

) : StackLayer {

    /** Sending the data to sink layers */
    override suspend fun send(data: ByteArray): CommsError? {

        // Called before the base send, so observers see the data even when sending fails.
        onStartSend(data)

        val error = base.send(data)
        if (error != null) {
            onSendError(error)
        } else {
            onSendSuccess()
        }

        // The base error is returned unchanged; this layer only observes.
        return error
    }

    /** Receiving data from sink layers */
    override suspend fun recv(): CommsResponse {

        onStartReceive()

        val response = base.recv()

        if (response.error != null) {
            onReceiveError(response.error)
        } else {
            // A response without an error is expected to carry data. If data is also null, !!
            // throws before the response is returned.
            onReceiveSuccess(response.data!!)
        }

        return response
    }
}
