package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload omitting any of them still decodes.
 */
@Serializable
data class PrinterStateResponse(

    /**
     * Error code reported by the printing device, if any.
     */
    val error: Long? = null,

    /**
     * Indicates whether there is no more paper left for the printing device.
     */
    val noPaper: Boolean? = null,

    /**
     * Indicates whether the printing device is actually printing or not.
     */
    val printing: Boolean? = null,
)
