package com.alnolix.ingp.uikit

/**
 * Data class used to send information about the SelectGratuity screen back to the payment feature.
 *
 * @property [uiAction] intended action by the payment feature.
 * @property [gratuityTypeOption] SelectGratuityTypeOption selected by the cashier.
 * */
data class SelectGratuityTypeResult(
    val uiAction: UiAction,
    val gratuityTypeOption: SelectGratuityTypeOption?
)
