package com.alnolix.ingp.uikit

/**
 * Result of print confirmation display
 *
 * @property uiAction The user action that triggered the completion
 */
data class PrintConfirmationResult(
    val uiAction: UiAction
)
