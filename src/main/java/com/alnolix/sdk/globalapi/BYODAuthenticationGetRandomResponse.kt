/*
 * Serializable response with an optional error code, random number and serial number, each null
 * when absent.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class BYODAuthenticationGetRandomResponse(
    val error: Long? = null,
    val randomNumber: Long? = null,
    val serialNumber: String? = null,
)
