/*
 * Kotlinx-serializable reply holding an optional numeric error and expiration date, each null when
 * absent.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class APIManagementAccessControlResponse(
    val error: Long? = null,
    val expirationDate: Long? = null
)
