/*
 * Defines what CommsConnectionImpl delegates to: the link config, the current status, suspending
 * connect, send and disconnect calls, and a status-change listener.
 */
package com.alnolix.ingp.comms.connection

import com.alnolix.ingp.comms.CommsLinks
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.CommsStatusInfo
import com.alnolix.ingp.comms.deprecateds.DeprecatedConnectionManager

interface ConnectionManager : DeprecatedConnectionManager {

    val commsConfig: CommsLinks
    val statusInfo: CommsStatusInfo

    suspend fun connect(): CommsResponse
    suspend fun sendAndReceive(data: ByteArray): CommsResponse
    suspend fun disconnect(): CommsResponse
    fun setOnStatusChangedListener(onStatusChanged: (CommsStatusInfo) -> Unit)
}
