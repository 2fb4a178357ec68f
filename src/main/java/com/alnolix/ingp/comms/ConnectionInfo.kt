package com.alnolix.ingp.comms

/**
 * map config info for Connection in IFM
 */
public data class ConnectionInfo(
    public val hostName: String = "",
    public val port: Int = 0,
    public val network: CommsNet = CommsNet.ANY,
)
