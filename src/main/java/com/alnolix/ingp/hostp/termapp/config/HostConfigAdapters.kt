/*
 * Converts an ISO 8583 host configuration into the comms module's types. The public extension
 * builds a single CommsLinks from the host's policy, its links, and its host-level timeouts and
 * framing. Private overloads translate each piece, and the host's useTls flag is pushed down into
 * every link.
 */
package com.alnolix.ingp.hostp.termapp.config

import com.alnolix.ingp.comms.CommsLinks
import com.alnolix.ingp.comms.CommsPolicy
import com.alnolix.ingp.comms.LinkConfig

/**
 * The whole host becomes exactly one CommsLinks entry holding every configured link. No link is
 * pre-connected.
 */
fun HostConfigIso8583.forCommsModule(): List<CommsLinks> = listOf(
    CommsLinks(
        policy.forCommsModule(),
        links.forCommsModule(useTls),
        connectionTimeoutMs,
        queryResponseTimeoutMs,
        framing)
)

private fun List<HostLinkConfig>.forCommsModule(useTls: Boolean) =
    map { config -> config.forCommsModule(useTls) }

/**
 * tlsEnabled comes from the host-wide flag, so all links of one host share it. Timeouts and
 * framing come from the link itself.
 */
private fun HostLinkConfig.forCommsModule(useTls: Boolean) = LinkConfig(
    hostname = hostname, port = port, tlsEnabled = useTls, network = network.forCommsModule(), apn = apn,
    connectionTimeoutMs = connectionTimeoutMs, queryResponseTimeoutMs = queryResponseTimeoutMs, framing = framing
)

/**
 * This `when` is exhaustive over the enum, so adding a HostLinkPolicy value won't compile until it
 * is mapped here.
 */
private fun HostLinkPolicy.forCommsModule() = when(this) {
    HostLinkPolicy.SEQUENTIAL -> CommsPolicy.SEQUENTIAL
    HostLinkPolicy.RANDOM -> CommsPolicy.RANDOM
    HostLinkPolicy.ROUND_ROBIN -> CommsPolicy.ROUND_ROBIN
}

/**
 * Each local value maps to the comms value with the same name. A new value must be added here
 * before the code compiles.
 */
private fun CommsNet.forCommsModule() = when (this) {
    CommsNet.ANY -> com.alnolix.ingp.comms.CommsNet.ANY
    CommsNet.WIFI -> com.alnolix.ingp.comms.CommsNet.WIFI
    CommsNet.CELL_DATA -> com.alnolix.ingp.comms.CommsNet.CELL_DATA
}
