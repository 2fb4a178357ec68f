/*
 * Models a serializable message envelope. The JSON keys callerId and flowId map to renamed
 * properties, and each field defaults to null when absent.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class Gapi(
    @SerialName("callerId") val callerID: String? = null,
    val content: JsonObject? = null,
    @SerialName("flowId") val flowID: Long? = null,
    val msgName: MsgName? = null,
    val version: String? = null
)
