/*
 * Serializable response whose only field is an optional numeric error code, null by default.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class KeyManagementDataKeyGenerateRandomAESKeyResponse (
    val error: Long? = null
)
