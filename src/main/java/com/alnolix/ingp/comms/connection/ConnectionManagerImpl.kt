/*
 * Connects to one of several configured links and exchanges request and response bytes over a
 * single shared LinkConnection, reporting every stage to one status listener. connect picks a link
 * order from the policy. connectWithLinks then fills each link's missing framing and timeouts from
 * the top-level config, points the shared connection at that link and tries it through
 * NetworkManager, stopping at the first success. Sends need an open connection and use the query
 * timeout; with preConnect set, a failed send triggers a reconnect if needed and one resend.
 * currentStatus always holds the last status passed to changeStatus, including statuses the
 * LinkConnection raises through the forwarded listener, and a listener only sees changes made
 * after it is registered.
 */
package com.alnolix.ingp.comms.connection

import com.alnolix.ingp.comms.CommsError
import com.alnolix.ingp.comms.CommsFraming
import com.alnolix.ingp.comms.CommsLinks
import com.alnolix.ingp.comms.CommsNet
import com.alnolix.ingp.comms.CommsPolicy
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.CommsStatus
import com.alnolix.ingp.comms.CommsStatusInfo
import com.alnolix.ingp.comms.ConnectionInfo
import com.alnolix.ingp.comms.LengthType
import com.alnolix.ingp.comms.LinkConfig
import com.alnolix.ingp.comms.TlsConfig
import com.alnolix.ingp.comms.failoverUtils.retryWithTimeout
import com.alnolix.ingp.comms.network.NetworkManager
import com.alnolix.ingp.dev.sdk.ApnManager
import com.alnolix.ingp.dev.sdk.selectByApn
import kotlinx.coroutines.withTimeoutOrNull

/**
 * TLS settings are resolved once here, and one LinkConnection is built that every link attempt
 * reuses; with a null apnManager no APN is ever selected and no extra cellular retries happen.
 */
internal class ConnectionManagerImpl(
    override val commsConfig: CommsLinks,

    val networkManager: NetworkManager,
   val apnManager: ApnManager?,
    tlsProfileResolver: (String) -> TlsConfig? = { null },
    framings: Map<String, CommsFraming> = emptyMap()
    ) : ConnectionManager {

    // Only one listener is kept; setting a new one replaces the old, and before any is set, status
    // changes are stored but not reported.
    private var onStatusChanged: ((CommsStatusInfo) -> Unit)? = null

    // A named profile is looked up only when tlsConfig is empty: with a profile set, an empty
    // tlsConfig and a resolver returning null, the empty tlsConfig is kept, and a non-empty
    // tlsConfig always wins over the profile.
    val tlsConfig = if (commsConfig.tlsProfile != null && commsConfig.tlsConfig.isEmpty()) {
        tlsProfileResolver(commsConfig.tlsProfile) ?: commsConfig.tlsConfig
    } else {
        commsConfig.tlsConfig
    }
    val connection: LinkConnection = LinkConnectionImpl(tlsConfig = tlsConfig, framings = framings)
    private var currentStatus: CommsStatusInfo = CommsStatusInfo.STATUS_INFO_NO_CONNECTION
    private var connectionStatus: CommsStatusInfo = CommsStatusInfo.STATUS_INFO_NO_CONNECTION

    // currentStatus is stored before the listener runs, so statusInfo read from the
    // listener already returns the new status.
    private fun changeStatus(status: CommsStatusInfo) {
        currentStatus = status
        android.util.Log.d("Commstatus","changeStatus Commstatus: ${status}")
        onStatusChanged?.invoke(currentStatus)
    }

    // Given to the LinkConnection so statuses it raises during connect or send replace
    // currentStatus and reach the listener like this class's own.
    private val onConnectionStatusChanged: (CommsStatusInfo) -> Unit = { status ->
        changeStatus(status)
    }

    // Null until establishConnection has set a link config; afterwards it describes the last link
    // tried, even after disconnect.
    private val connectionInfo: ConnectionInfo?
        get() = connection.linkConfig?.connectionInfo()

    override val statusInfo: CommsStatusInfo
        get() = currentStatus

    // The first status has no connection info because no link is chosen yet; the final one is
    // CONNECT_SUCCESS only when the returned response has no error.
    override suspend fun connect(): CommsResponse {
        changeStatus(CommsStatusInfo(null, CommsStatus.CONNECT_PROCESSING))
        val connectResponse = when (commsConfig.policy) {
            CommsPolicy.SEQUENTIAL -> connectSequential()
            CommsPolicy.RANDOM -> connectRandom()
            CommsPolicy.ROUND_ROBIN -> connectRoundRobin()
        }
        changeStatus(getConnectStatusFromResponse(connectResponse))
        return connectResponse
    }

    override suspend fun sendAndReceive(data: ByteArray): CommsResponse {
        return sendAndReceiveData(data = data)
    }

    override fun setOnStatusChangedListener(onStatusChanged: (CommsStatusInfo) -> Unit) {
        this.onStatusChanged = onStatusChanged
    }

    private suspend fun connectSequential(): CommsResponse {
        return connectWithLinks(commsConfig.links)
    }

    private suspend fun connectRandom(): CommsResponse {
        // shuffled returns a new list, so the configured order is untouched and each call tries
        // the links in a fresh random order.
        val shuffledLinks = commsConfig.links.shuffled()
        return connectWithLinks(shuffledLinks)
    }

    // Tries links in the configured order exactly as SEQUENTIAL does, starting from the first link
    // on every call.
    private suspend fun connectRoundRobin(): CommsResponse {
        return connectSequential()
    }

    private suspend fun connectWithLinks(links: List<LinkConfig>): CommsResponse {
        // Returned unchanged when links is empty, so an empty list yields
        // CommsError.NO_CONNECTION.
        var connectResponse = CommsResponse(null, null, CommsError.NO_CONNECTION, null)
        for (linkConfig in links) {
            // True only for a CELL_DATA link that has an apn, with an apnManager whose selectByApn
            // succeeds; the && short-circuits, so an APN is selected, before the first attempt,
            // only for cellular links.
            val setApnSuccess = (linkConfig.network == CommsNet.CELL_DATA && linkConfig.apn?.let { apnManager?.selectByApn(it) } ?: false)
            // These writes change the LinkConfig objects held in commsConfig, so the defaults stay
            // on them for later connects; after the timeout fallback connectionTimeoutMs is
            // non-null, which the !! below relies on.
            linkConfig.framing = linkConfig.framing ?: commsConfig.framing
            linkConfig.connectionTimeoutMs = linkConfig.connectionTimeoutMs ?: commsConfig.connectionTimeoutMs
            linkConfig.queryResponseTimeoutMs = linkConfig.queryResponseTimeoutMs ?: commsConfig.queryResponseTimeoutMs
            connectResponse = establishConnection(linkConfig)
            // A link counts as connected only with connection info and no error; otherwise the
            // loop moves on, and the last link's response is what gets returned.
            if (connectResponse.connectionInfo == null || connectResponse.error != null) {
                if (setApnSuccess) {
                    // Extra attempts are made only for links whose APN was selected, each bounded
                    // by that link's connection timeout.
                    connectResponse = retryEstablishConnectionWithTimeout(linkConfig, linkConfig.connectionTimeoutMs!!.toLong(), APN_CONNECTION_RETRY_NUMBER)
                }
            }
            else {
                // successful connection
               break
            }
        }
        return connectResponse
    }

    // Pointing the shared connection at this link also changes what connectionInfo reports in
    // every later status and response.
    private suspend fun establishConnection(linkConfig: LinkConfig): CommsResponse {
        connection.linkConfig = linkConfig
        connection.setOnStatusChangedListener(onConnectionStatusChanged)
        val timeout = linkConfig.connectionTimeoutMs?.toLong() ?: commsConfig.connectionTimeoutMs.toLong()
        return retryActionWithTimeout(timeout) {
            // A null from NetworkManager is treated as a failed connect carrying the current
            // link's info.
            networkManager.connectWithConnection(connection) ?: CommsResponse(null, null, CommsError.NO_CONNECTION, connectionInfo)
        }
    }


    // Error responses are mapped to null for retryWithTimeout, so when it gives back null the
    // caller sees CommsError.TIMEOUT in place of the block's own error; numberOfRetries defaults
    // to 0.
    private suspend fun retryActionWithTimeout(timeout: Long, numberOfRetries: Int = 0, block:suspend () -> CommsResponse): CommsResponse {
        val res = retryWithTimeout(timeout, numberOfRetries) {
            val connectResponse = block()
            if(connectResponse.error != null) null else connectResponse
        }
        return res ?: CommsResponse(null, null, CommsError.TIMEOUT, connectionInfo)
    }

    // Each attempt runs establishConnection, which has its own timed retry inside, so this timeout
    // wraps attempts that are themselves timed.
    private suspend fun retryEstablishConnectionWithTimeout(linkConfig: LinkConfig, timeout: Long, numberOfRetries: Int): CommsResponse {
        val res = retryWithTimeout(timeout, numberOfRetries) {
            val connectResponse = establishConnection(linkConfig)
            if(connectResponse.error != null) null else connectResponse
        }
        return res ?: CommsResponse(null, null, CommsError.TIMEOUT, linkConfig.connectionInfo())
    }

     // linkConfig is not cleared on close, so the returned response and statuses still name the
     // last link.
     override suspend fun disconnect(): CommsResponse {
        changeStatus(CommsStatusInfo(connectionInfo, CommsStatus.DISCONNECT_PROCESSING))
        var err: CommsError? = null
        try {
            connection.close()
            changeStatus(CommsStatusInfo(connectionInfo, CommsStatus.DISCONNECT_SUCCESS))
        } catch (e: Exception) {
            err = CommsError.NOT_EXPECTED
            changeStatus(CommsStatusInfo(connectionInfo, CommsStatus.DISCONNECT_FAIL))
        }
        return CommsResponse(null, null, err, connectionInfo)
    }

    private fun getConnectStatusFromResponse(response: CommsResponse): CommsStatusInfo {
        return CommsStatusInfo(
            info = response.connectionInfo,
            status = if (response.error == null) CommsStatus.CONNECT_SUCCESS else CommsStatus.CONNECT_FAIL
        )
    }

    private fun getSendReceiveStatusFromResponse(response: CommsResponse): CommsStatusInfo {
        return CommsStatusInfo(
            info = response.connectionInfo,
            status = if (response.error == null) CommsStatus.RECEIVE_RESPONSE_SUCCESS else CommsStatus.RECEIVE_RESPONSE_FAIL
        )
    }

    // A null lengthType selects the data-only send, which ignores tpdu; the public data-only
    // sendAndReceive takes this path.
    private suspend fun sendAndReceiveData(lengthType: LengthType? = null, data: ByteArray, tpdu: ByteArray? = null): CommsResponse {
        changeStatus(CommsStatusInfo(connectionInfo, CommsStatus.SEND_PROCESSING))
        // Read once before any reconnect, so the resend uses the same timeout even if connect
        // lands on another link.
        val timeout = connection.linkConfig?.queryResponseTimeoutMs?.toLong() ?: commsConfig.queryResponseTimeoutMs.toLong()
        val sendResponse = sendAndReceiveWithTimeout(lengthType, data, tpdu, timeout)
        if (sendResponse.error == null) {
            changeStatus(getSendReceiveStatusFromResponse(sendResponse))
            return sendResponse
        }
        // Without preConnect a failed exchange is reported as it is, with no reconnect or resend.
        if (!commsConfig.preConnect) {
            changeStatus(getSendReceiveStatusFromResponse(sendResponse))
            return sendResponse
        }
        // If the connection is still open, as it can be after a non-timeout error, the resend goes
        // out without reconnecting.
        if (!connection.isConnected){
            // connect reports its own CONNECT_PROCESSING and result statuses between
            // SEND_PROCESSING and the send result.
            val connectResponse = connect()
            if (connectResponse.error != null) {
                changeStatus(CommsStatusInfo.STATUS_INFO_NO_CONNECTION)
                return CommsResponse.COMMS_RESPONSE_NO_CONNECTION
            }
        }
        val retrySendResponse = sendAndReceiveWithTimeout(lengthType, data, tpdu, timeout)
        changeStatus(getSendReceiveStatusFromResponse(retrySendResponse))
        return retrySendResponse
    }

    private suspend fun sendAndReceiveWithTimeout(lengthType: LengthType? = null, data: ByteArray, tpdu: ByteArray? = null, timeout: Long):
            CommsResponse {
        // Nothing is sent on a closed connection; the NO_CONNECTION response lets
        // sendAndReceiveData decide whether to reconnect.
        if (!connection.isConnected) {
            return CommsResponse(null, null, CommsError.NO_CONNECTION, connectionInfo)
        }
        val sendResponse =
            withTimeoutOrNull(timeout) {
                if (lengthType == null) {
                    connection.sendAndReceive(
                        data = data
                    )
                }
                else {
                    connection.sendAndReceive(
                        lengthType = lengthType,
                        data = data,
                        tpdu = tpdu
                    )
                }
            }
        // withTimeoutOrNull gives null when the timeout elapses, cancelling the send, and that
        // case is reported as a timeout.
        return sendResponse ?: handleTimeoutError()
    }

    private fun handleTimeoutError(): CommsResponse {
        // Every timed-out exchange closes the connection before TIMEOUT is returned;
        // connectionInfo still names the link.
        connection.close()
        return CommsResponse(null, null, CommsError.TIMEOUT, connectionInfo)
    }

    override suspend fun sendAndReceive(
        lengthType: LengthType,
        data: ByteArray,
        tpdu: ByteArray?
    ): CommsResponse {
        return sendAndReceiveData(lengthType, data, tpdu)
    }

    // APN_CONNECTION_RETRY_NUMBER is the retry count used for cellular links whose APN was
    // selected.
    private companion object {
        @Deprecated("Will be going away, please move to LinkConfig")
        const val APN_CONNECTION_RETRY_NUMBER = 3
    }
}
