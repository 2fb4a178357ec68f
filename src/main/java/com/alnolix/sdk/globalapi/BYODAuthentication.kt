/*
 * Groups optional request and response payloads for a BYOD authentication exchange into one
 * serializable data class.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each as optional, and decoding
 * leaves any absent one null.
 */
@Serializable
data class BYODAuthentication(
    val getRandomResponse: BYODAuthenticationGetRandomResponse? = null,
    val sendPinCodeRequest: BYODAuthenticationSendPinCodeRequest? = null,
    val sendPinCodeResponse: BYODAuthenticationSendPinCodeResponse? = null,
    val validateAuthentRequest: BYODAuthenticationValidateAuthentRequest? = null,
    val validateAuthentResponse: ErrorCode? = null
)
