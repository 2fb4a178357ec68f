/*
 * Serializable response holding only a nullable numeric error field.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class KeyManagementCommonLoadKeyEncryptionKeyResponse (
	val error: Long? = null
)
