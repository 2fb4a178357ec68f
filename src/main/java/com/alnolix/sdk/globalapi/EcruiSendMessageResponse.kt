/*
 * Serializable reply with an optional error and sequence number; missing fields decode as null.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable()
data class EcruiSendMessageResponse (
    val error: Long? = null,
    val sequenceNumber: Long? = null
)
