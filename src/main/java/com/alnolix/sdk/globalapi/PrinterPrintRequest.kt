/*
 * Serializable holder for an optional image string with its height and width, each null unless
 * set.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class PrinterPrintRequest(
    val height: Long? = null,

    val image: String? = null,

    val width: Long? = null
)
