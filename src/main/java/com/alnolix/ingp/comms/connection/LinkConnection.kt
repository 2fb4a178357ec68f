/*
 * Defines a single link that has a network type and optional link config. It exposes its status
 * and connected state, connects and exchanges raw bytes through suspending calls, and reports
 * status changes. It can also be closed.
 */
package com.alnolix.ingp.comms.connection

import com.alnolix.ingp.comms.CommsNet
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.CommsStatusInfo
import com.alnolix.ingp.comms.LinkConfig
import com.alnolix.ingp.comms.deprecateds.DeprecatedLinkConnection

interface LinkConnection : AutoCloseable, DeprecatedLinkConnection {

    var networkType: CommsNet
    var linkConfig: LinkConfig?

    val status: CommsStatusInfo
    val isConnected: Boolean

    suspend fun connect(): CommsResponse
    suspend fun sendAndReceive(data: ByteArray): CommsResponse
    fun setOnStatusChangedListener(onStatusChanged: (CommsStatusInfo) -> Unit)
}
