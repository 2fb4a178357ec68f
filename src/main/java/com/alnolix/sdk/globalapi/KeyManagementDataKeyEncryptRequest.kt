/*
 * Serializable encrypt-request body in which every field is optional; keyID is written and read
 * under the JSON name keyId.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KeyManagementDataKeyEncryptRequest (
    val blockMode: Long? = null,
    val data: String? = null,
    val icv: String? = null,
    @SerialName("keyId")
    val keyID: String? = null,
    val paddingMode: Long? = null
)
