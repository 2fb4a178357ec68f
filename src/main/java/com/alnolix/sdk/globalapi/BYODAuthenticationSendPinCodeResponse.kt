/*
 * Serializable holder of an error code, secret and serial number; any field missing from input
 * decodes as null.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
public data class BYODAuthenticationSendPinCodeResponse(
    val error: Long? = null,
    val secret: String? = null,
    val serialNumber: String? = null
)
