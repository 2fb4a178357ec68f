package com.alnolix.ingp.uikit

/**
 * Data class used to send information selected by the user on the SelectFunctionFragment back to the payment feature.
 *
 * @property [uiAction] action to be taken by the payment feature regarding the information selected by the user.
 * @property [selectedFunction] selected [SelectFunctionOption] by the cashier
 * */
data class SelectionFunctionResult(val uiAction: UiAction, val selectedFunction: SelectFunctionOption? = null)
