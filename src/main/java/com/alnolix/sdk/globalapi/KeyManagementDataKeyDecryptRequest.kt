/*
 * Serializable data-key decrypt request; every field defaults to null, and keyID is serialized
 * under the name keyId.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class KeyManagementDataKeyDecryptRequest (
    val blockMode: Long? = null,
    val data: String? = null,
    val icv: String? = null,
    @SerialName("keyId") val keyID: String? = null,
    val paddingMode: Long? = null
)
