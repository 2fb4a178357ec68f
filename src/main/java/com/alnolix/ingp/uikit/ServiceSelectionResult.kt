/*
 * Pairs a UiAction with a selected service index, which falls back to INVALID_INDEX when omitted.
 */
package com.alnolix.ingp.uikit

data class ServiceSelectionResult(
    val uiAction: UiAction,
    val selectedServiceIndex: Int = INVALID_INDEX
)
