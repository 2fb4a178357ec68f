/*
 * Serializable wrapper for one optional token, which decodes as null when absent.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
public data class BYODAuthenticationValidateAuthentRequest(
    val token: String? = null
)
