package com.alnolix.ingp.uikit

/**
 * Result of print error display
 *
 * @property uiAction The user action that triggered the completion
 */
data class PrintErrorResult(
    val uiAction: UiAction
)
