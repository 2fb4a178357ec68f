package com.alnolix.ingp.uikit

/**
 * Data class containing the values selected by the user on the UI
 *
 * @property uiAction [UiAction] the action being performed
 *
 */
data class CardCaptureResult(
    val uiAction: UiAction
)
