/*
 * PAN range entry for one host, holding PIN bypass and PIN-required flags.
 */
package com.alnolix.workflow.types

data class CVMCardsConfig(
    val panLowRange: Long,
    val panHighRange: Long,
    val hostIndex: Long,
    val pinBypassEnabled: Boolean,
    val magstripePinRequired: Boolean,
    val manualPinRequired: Boolean,
    val issuerID: Long?,
)
