/*
 * Holds a host endpoint plus TLS, network, APN, framing and timeout settings; framing and timeouts
 * stay mutable.
 */
package com.alnolix.ingp.comms

data class LinkConfig(
        val hostname: String,
        val port: Int,
        val tlsEnabled: Boolean = false,
        val network: CommsNet = CommsNet.ANY,
        val apn: String? = null,
        var framing: String? = null,
        var connectionTimeoutMs: Int? = null,
        var queryResponseTimeoutMs: Int? = null
) {
        /**
         * A non-null networkType overrides the configured network.
         */
        fun connectionInfo(networkType: CommsNet? = null): ConnectionInfo = ConnectionInfo(
                hostname,
                port,
                networkType ?: network
        )

}
