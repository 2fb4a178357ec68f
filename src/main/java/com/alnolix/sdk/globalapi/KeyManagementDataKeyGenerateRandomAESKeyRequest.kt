/*
 * Serializable request holding an optional key identifier, serialized under the name keyId, and an
 * optional key size.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KeyManagementDataKeyGenerateRandomAESKeyRequest (
    @SerialName("keyId")
    val keyID: String? = null,

    val keySize: Long? = null
)
