package com.alnolix.ingp.uikit

/**
 * Result of remove card display
 *
 * @property uiAction The user action that triggered the completion
 */
data class RemoveCardResult(
    val uiAction: UiAction
)
