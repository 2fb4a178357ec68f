/*
 * Obtains an Android network with internet access for the configured transport, and can make it
 * the process default. requestNetworkConnection clears the stored network, then waits up to one
 * second for a system callback that supplies or denies one. canConnect and makeDefaultNetwork act
 * only on what that call stored, so a connection request must come first. A timeout, an exception,
 * an unavailable reply or the ANY type each leave the network null and make the request return
 * false.
 */
package com.alnolix.ingp.comms.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import com.alnolix.ingp.comms.CommsNet

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class AndroidNetworkConnector(
    private val connectivityManager: ConnectivityManager,
    private val networkType: CommsNet
) : NetworkConnector {
    var network: Network? = null
    private val requestNetworkTimeoutMillis = 1000L

    override suspend fun requestNetworkConnection(): Boolean {
        network = null
        // withTimeoutOrNull yields null when the 1000 ms run out, and the elvis operator turns
        // that into false.
        return withTimeoutOrNull(requestNetworkTimeoutMillis) {
            // ANY maps to no transport, so no request is made and the result is false.
            val transportType: Int = getTransportType() ?: return@withTimeoutOrNull false

            try {
                network = requestNetwork(transportType)
            } catch (e: Exception) {
                network = null
            }
            network != null
        } ?: false
    }


    private suspend fun requestNetwork(transportType: Int): Network? {

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(transportType)
            .build()

        // Each callback unregisters itself before resuming, so later callbacks don't reach the
        // continuation; on cancellation, such as the timeout, invokeOnCancellation unregisters it
        // instead.
        return suspendCancellableCoroutine { cont ->
            val callback =
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        connectivityManager.unregisterNetworkCallback(this)
                        cont.resume(network)
                    }

                    override fun onUnavailable() {
                        super.onUnavailable()
                        connectivityManager.unregisterNetworkCallback(this)
                        cont.resume(null)
                    }
                }
            connectivityManager.requestNetwork(networkRequest, callback)
            cont.invokeOnCancellation {
                try {
                    connectivityManager.unregisterNetworkCallback(callback)
                } catch (e: Exception) {
                    // Already unregistered by the callback itself.
                }
            }
        }
    }

    override fun canConnect() = network != null

    override fun makeDefaultNetwork(): Boolean {
        if (network == null) {
            return false
        }
        // bindProcessToNetwork exists from API 23; older devices use the deprecated static call.
        return if (Build.VERSION.SDK_INT >= 23) {
            connectivityManager.bindProcessToNetwork(network)
        } else {
            @Suppress("DEPRECATION")
            ConnectivityManager.setProcessDefaultNetwork(network)
        }
    }

    private fun getTransportType(): Int? = when (networkType) {
        CommsNet.WIFI -> NetworkCapabilities.TRANSPORT_WIFI
        CommsNet.CELL_DATA -> NetworkCapabilities.TRANSPORT_CELLULAR
        CommsNet.ETHERNET -> NetworkCapabilities.TRANSPORT_ETHERNET
        CommsNet.ANY -> null
    }
}
