package com.alnolix.ingp.uikit

/**
 * Result of printing display
 *
 * @property uiAction The user action that triggered the completion
 */
data class PrintingResult(
    val uiAction: UiAction
)
