/*
 * Serializable print event; error and printing stay null when not supplied.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class PrinterPrintEvent(
    val error: Long? = null,
    val printing: Boolean? = null,
)
