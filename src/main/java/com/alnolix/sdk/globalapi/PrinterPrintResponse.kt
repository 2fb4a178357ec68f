/*
 * Serializable holder for one optional numeric error value, null when not supplied.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class PrinterPrintResponse(
    val error: Long? = null
)
