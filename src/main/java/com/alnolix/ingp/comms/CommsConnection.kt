package com.alnolix.ingp.comms

/**
 * AutoCloseable lets a connection sit in a use block. close does not suspend, unlike disconnect.
 */
interface CommsConnection : AutoCloseable, DeprecatedCommsConnection {
    /**
     * Null until status information is available.
     */
    val statusInfo: CommsStatusInfo?

    /**
     * Send the byte array <code>request</code> to the host.
     *
     * Suspends while waiting for a response in case of request/response kind of communication.
     *
     * @param request bytes to send
     * @return response
     *
     */
    suspend fun sendAndReceive(request: ByteArray): CommsResponse

    suspend fun connect(): CommsResponse

    suspend fun disconnect(): CommsResponse

    fun setStatusChangedListener(onStatusChanged: (CommsStatusInfo) -> Unit)
}
