package com.alnolix.ingp.uikit

/**
 * Result of PIN entry display
 *
 * @property uiAction The user action that triggered the completion
 */
data class PinEntryResult(
    val uiAction: UiAction
)
