/*
 * Wraps an optional error event and an optional information response, with the JSON key
 * getGApiInformationResponse mapped to a differently cased property.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GapiInfo(
    val errorMessageEvent: ErrorMessageEvent? = null,
    @SerialName("getGApiInformationResponse")
    val getGAPIInformationResponse: GetGAPIInformationResponse? = null
)
