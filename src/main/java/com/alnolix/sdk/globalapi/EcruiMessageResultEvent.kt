package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Event sent by the payment device with the result of an ECR user interface message.
 *
 * @param buttonCode The button action reported for the message.
 *
 * @param content The content portion of the message.
 *
 * @param error Value indicating the error that occurred.
 *
 * @param resultCode The result of the message.
 *
 * @param sequenceNumber The identifying sequence number of the message.
 */
@Serializable
data class EcruiMessageResultEvent(
    val buttonCode: ButtonCode? = null,
    val content: JsonObject? = null,
    val error: Long? = null,
    val resultCode: ResultCode? = null,
    val sequenceNumber: Long? = null
)
