package com.alnolix.ingp.comms

import com.alnolix.ingp.comms.deprecateds.DeprecatedCommsClient

interface CommsClient : DeprecatedCommsClient {
    /**
     * Connects to the given hostname, based on configuration provided through <code>CommsConfig</code>
     *
     * @param hostname name of the host configuration as defined in <code>CommsConfig</code>
     * @return CommsResponse with the connection object
     *
     * @see CommsConfig
     */
    fun connect(hostname: String): CommsResponse

    /**
     * Connects to the given hostname, based on configuration provided through <code>CommsConfig</code>
     *
     * @param hostname name of the host configuration as defined in <code>CommsConfig</code>
     * @return CommsResponse with the connection object
     *
     * @see CommsConfig
     */
    suspend fun coConnect(hostname: String): CommsResponse
}

/**
 * Calls action again right away, with no delay or limit, until it returns non-null. It never
 * returns if action always gives null.
 */
fun <T> repeatUntilNotNull(action: () -> T?): T {
    var result: T?
    do {
        result = action()
    } while (result == null)
    return result
}
