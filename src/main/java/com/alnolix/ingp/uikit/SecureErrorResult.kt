package com.alnolix.ingp.uikit

/**
 * Result of secure error screen display
 *
 * @property uiAction The user action that triggered the completion
 */
data class SecureErrorResult(
    val uiAction: UiAction
)
