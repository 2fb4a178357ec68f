/*
 * Models a serializable reply whose fields all default to null when absent; the JSON key
 * recoveryId fills recoveryID.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransactionStartResponse(
    val error: Long? = null,
    val isRequestAccepted: Boolean? = null,
    @SerialName("recoveryId")
    val recoveryID: Long? = null
)
