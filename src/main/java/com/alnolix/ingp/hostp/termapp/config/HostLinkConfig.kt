/*
 * Describes one host endpoint. Only hostname and port are required; network defaults to
 * CommsNet.ANY and every other field to null.
 */
package com.alnolix.ingp.hostp.termapp.config

data class HostLinkConfig(
    val hostname: String,
    val port: Int,
    val network: CommsNet = CommsNet.ANY,
    val apn: String? = null,
    val connectionTimeoutMs: Int? = null,
    val queryResponseTimeoutMs: Int? = null,
    val framing: String? = null
)
