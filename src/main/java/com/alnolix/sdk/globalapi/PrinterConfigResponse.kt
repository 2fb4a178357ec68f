/*
 * Serializable printer config reply; error and width default to null when absent.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class PrinterConfigResponse(
    val error: Long? = null,
    val width: Long? = null,
)
