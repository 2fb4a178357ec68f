package com.alnolix.ingp.comms.network

import android.content.Context

import com.alnolix.ingp.comms.CommsNet
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.connection.LinkConnection

/**
 * The default list leaves out ANY. AndroidNetworkConnector maps ANY to no transport, so a request
 * for it always returns false.
 */
interface NetworkManager {

    // Initializes network connectors based on the provided context and settings
    suspend fun initNetworkConnectors(
        context: Context,
        listCommsNet: List<CommsNet> = listOf(CommsNet.WIFI, CommsNet.CELL_DATA, CommsNet.ETHERNET),
        networkTimeoutPeriod: Long? = 10L
    )

    // Retrieves the network connector, optionally specifying the desired network type
    suspend fun getNetworkConnector(networkType: CommsNet?): NetworkConnector?

    // Connects with the NetworkManager only
    suspend fun connectWithNetworkType(connection: LinkConnection, networkType: CommsNet): CommsResponse?

    // Connects with both Connection and Network layers
    suspend fun connectWithConnection(connection: LinkConnection): CommsResponse?
}
