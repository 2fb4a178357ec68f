/*
 * Serializable request with an optional PIN code and an ID whose JSON key is byodId.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BYODAuthenticationSendPinCodeRequest(
    @SerialName("byodId")
    val byodID: String? = null,
    val pinCode: String? = null,
)
