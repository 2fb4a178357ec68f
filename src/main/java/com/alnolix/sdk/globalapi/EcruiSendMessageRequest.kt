/*
 * Carries a send-message request as a serializable data class, with content kept as a raw JSON
 * object.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Every property defaults to null, so callers may set only the fields they need.
 */
@Serializable
data class EcruiSendMessageRequest(
  val buttonList: List<ButtonList>? = null,
  val cancellable: Boolean? = null,
  val content: JsonObject? = null,
  val icon: Icon? = null,
  val messageType: MessageType? = null,
  val sequenceNumber: Long? = null,
  val text: String? = null,
  val timeout: Long? = null,
  val titleText: String? = null,
)
