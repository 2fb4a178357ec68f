/*
 * Serializable request holding a key block, its format and related key fields, each defaulting to
 * null.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The keyID property serializes under the serial name keyId.
 */
@Serializable
data class KeyManagementCommonLoadKeyEncryptionKeyRequest (
    val firstKeyLocation: String? = null,
    val kcv: String? = null,
    val keyBlock: String? = null,
    val keyBlockFormat: Long? = null,
    @SerialName("keyId")
    val keyID: String? = null
)
