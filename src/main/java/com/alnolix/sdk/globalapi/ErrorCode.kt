/*
 * Serializable holder for an optional numeric error, null when the field is missing.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable()
data class ErrorCode (
    val error: Long? = null
)
