package com.alnolix.ingp.comms.network

/**
 * In AndroidNetworkConnector, canConnect and makeDefaultNetwork act on the last
 * requestNetworkConnection result.
 */
interface NetworkConnector {

    // Method to request network connection
    suspend fun requestNetworkConnection(): Boolean

    // Method to check if the device can connect
    fun canConnect(): Boolean

    // Method to make the network default
    fun makeDefaultNetwork(): Boolean
}
