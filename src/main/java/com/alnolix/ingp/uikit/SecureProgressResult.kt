package com.alnolix.ingp.uikit

/**
 * Result of secure progress screen display
 *
 * @property uiAction The user action that triggered the completion
 */
data class SecureProgressResult(
    val uiAction: UiAction
)
