package com.alnolix.ingp.uikit

/**
 * Data class used to receive information selected by the user in a SelectGratuity screen.
 *
 * @property [uiAction] action to be taken by the payment feature based on the information selected by the user.
 * */
data class SelectGratuityResult(
    val uiAction: UiAction
)
