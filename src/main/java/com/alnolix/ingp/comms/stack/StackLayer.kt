package com.alnolix.ingp.comms.stack

import com.alnolix.ingp.comms.CommsError
import com.alnolix.ingp.comms.CommsResponse

/**
 * Any abstraction layer element for stack-like communication
 * The main API for working with communication stacks
 */
interface StackLayer {

    /** Sending the data to sink layers */
    suspend fun send(data: ByteArray): CommsError?

    /** Receiving data from sink layers */
    suspend fun recv(): CommsResponse


    /**
     * Sending request-data and receiving response-data
     */
    suspend fun sendAndReceive(request: ByteArray): CommsResponse {
        // On a send error recv is never called, and the error is returned as the response.
        val sendError = send(request)
        if (sendError != null) {
            return CommsResponse(error = sendError)
        }

        return recv()
    }
}
