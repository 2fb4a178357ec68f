/*
 * Serializable container pairing optional request and response payloads for data-key decrypt,
 * encrypt and random AES key generation, plus key-encryption-key loading.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an instance can be built or decoded holding any subset of
 * payloads. With default settings, kotlinx.serialization also leaves out fields still at that
 * default when encoding.
 */
@Serializable
internal data class KeyManagement(
    val decryptRequest: KeyManagementDataKeyDecryptRequest? = null,
    val decryptResponse: KeyManagementDataKeyDecryptResponse? = null,
    val encryptRequest: KeyManagementDataKeyEncryptRequest? = null,
    val encryptResponse: KeyManagementDataKeyEncryptResponse? = null,
    val generateRandomAESKeyRequest: KeyManagementDataKeyGenerateRandomAESKeyRequest? = null,
    val generateRandomAESKeyResponse: KeyManagementDataKeyGenerateRandomAESKeyResponse? = null,
    val loadKeyEncryptionKeyRequest: KeyManagementCommonLoadKeyEncryptionKeyRequest? = null,
    val loadKeyEncryptionKeyResponse: KeyManagementCommonLoadKeyEncryptionKeyResponse? = null,
)
