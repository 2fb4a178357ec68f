package com.alnolix.ingp.uikit

/**
 * Data class containing the values selected by the user on the UI
 *
 * @property uiAction [UiAction] the action being performed
 * @property selectedApplicationIndex [Int] the index of the selected application, -1 if none was given
 *
 */
data class AppSelectionResult(
    val uiAction: UiAction,
    val selectedApplicationIndex: Int = INVALID_INDEX
)
