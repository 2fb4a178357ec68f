/*
 * Serializable error event whose cause text and numeric error both default to null when absent.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
public data class ErrorMessageEvent(
    val cause: String? = null,
    val error: Long? = null
)
