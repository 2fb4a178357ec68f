/*
 * Serializable data-key decrypt reply holding a nullable error code and result string.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable data class KeyManagementDataKeyDecryptResponse (
    val error: Long? = null,
    val result: String? = null
)
