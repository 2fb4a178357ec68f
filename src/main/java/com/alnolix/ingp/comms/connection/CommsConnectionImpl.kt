/*
 * Adapts a connection manager to the CommsConnection interface. The first connect lazily builds a
 * ConnectionManagerImpl from the link config, network manager, APN manager, TLS profile resolver
 * and framings. Connect and send calls then run on the injected dispatcher, and each response is
 * tagged with this wrapper. Status reads go through the manager and report no connection until one
 * exists. Status changes fan out to both stored listeners.
 */
package com.alnolix.ingp.comms.connection

import com.alnolix.ingp.comms.CommsConnection
import com.alnolix.ingp.comms.CommsFraming
import com.alnolix.ingp.comms.CommsLinks
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.CommsStatus
import com.alnolix.ingp.comms.CommsStatusInfo
import com.alnolix.ingp.comms.LengthType
import com.alnolix.ingp.comms.TlsConfig
import com.alnolix.ingp.comms.network.AndroidNetworkManager
import com.alnolix.ingp.comms.network.NetworkManager
import com.alnolix.ingp.dev.sdk.ApnManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CommsConnectionImpl(
    val commsConfig: CommsLinks?,
    val apnManager: ApnManager? = null,
    val networkManager: NetworkManager = AndroidNetworkManager,
    var connectionManager: ConnectionManager? = null,
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
    val tlsProfileResolver: (profileName: String) -> TlsConfig? = { null },
    val framings: Map<String, CommsFraming> = emptyMap(),
) : CommsConnection {

    override val status: CommsStatus?
        get() = statusInfo.status

    override val statusInfo: CommsStatusInfo
        get() = connectionManager?.statusInfo ?: CommsStatusInfo.STATUS_INFO_NO_CONNECTION

    override suspend fun connect(): CommsResponse {
        // Without link config no manager can be built, so this returns before any manager exists.
        if (commsConfig == null) {
            return CommsResponse.COMMS_RESPONSE_CONFIG_NOT_FOUND
        }

        // A manager passed in or built by an earlier connect is reused, so repeated connects share
        // one manager.
        if (connectionManager == null) {
            connectionManager = ConnectionManagerImpl(
                commsConfig,
                networkManager,
                apnManager,
                tlsProfileResolver,
                framings,
            )
        }
        return withContext(defaultDispatcher) {
            // Registered before the manager's connect so that status changes raised while
            // connecting already reach this object's listeners.
            connectionManager?.setOnStatusChangedListener { handleOnConnectionStatusChanged(it) }
            // The copy swaps in this wrapper as the response's connection, so callers never see
            // the manager directly.
            connectionManager?.connect()?.copy(connection = this@CommsConnectionImpl)
                ?: CommsResponse.COMMS_RESPONSE_NO_CONNECTION
        }
    }

    override suspend fun sendAndReceive(data: ByteArray): CommsResponse {
        return withContext(defaultDispatcher) {
            // Before connect has created a manager, this yields the no-connection response rather
            // than throwing.
            connectionManager?.sendAndReceive(data)?.copy(connection = this@CommsConnectionImpl)
                ?: CommsResponse.COMMS_RESPONSE_NO_CONNECTION
        }
    }

    override suspend fun sendAndReceive(
        lengthType: LengthType,
        data: ByteArray,
        tpdu: ByteArray?,
    ): CommsResponse {
        return withContext(defaultDispatcher) {
            connectionManager?.sendAndReceive(
                lengthType,
                data,
                tpdu,
            )?.copy(connection = this@CommsConnectionImpl)
                ?: CommsResponse.COMMS_RESPONSE_NO_CONNECTION
        }
    }

    override suspend fun disconnect(): CommsResponse {
        // Runs on the caller's context, not the dispatcher. With no manager it returns an empty
        // response with no data and no error, not the no-connection response.
        return connectionManager?.disconnect() ?: CommsResponse(
            data = null,
            error = null,
        )
    }

    override fun close() {
        // Close returns at once and discards the disconnect result, so the link may still be open
        // when close returns.
        GlobalScope.launch {
            disconnect()
        }
    }

    // Each setter below replaces the previous listener; only one of each kind is held.
    private var statusChangedListener: ((CommsStatusInfo) -> Unit)? = null
    private var deprecatedStatusChangedListener: ((CommsStatus) -> Unit)? = null

    override fun setStatusChangedListener(onStatusChanged: (CommsStatusInfo) -> Unit) {
        statusChangedListener = onStatusChanged
    }

    override fun setOnStatusChangedListener(onStatusChanged: (CommsStatus) -> Unit) {
        deprecatedStatusChangedListener = onStatusChanged
    }

    // The newer listener gets the full status info, while the older one gets only its status
    // field.
    private fun handleOnConnectionStatusChanged(statusInfo: CommsStatusInfo) {
        statusChangedListener?.invoke(statusInfo)
        deprecatedStatusChangedListener?.invoke(statusInfo.status)
    }
}
