/*
 * Serializable request whose optional recoverID is encoded under the JSON key recoverId,
 * defaulting to null.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransactionRecoverRequest(
    @SerialName("recoverId")
    val recoverID: Long? = null,
)
