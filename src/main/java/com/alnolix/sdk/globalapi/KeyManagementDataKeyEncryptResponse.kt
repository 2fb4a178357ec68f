/*
 * Serializable encrypt response holding an optional Long error and an optional String result.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class KeyManagementDataKeyEncryptResponse (
    val error: Long? = null,
    val result: String? = null
)
