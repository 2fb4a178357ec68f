package com.alnolix.ingp.uikit

/**
 * Result of Payment setting UI display
 *
 * @property uiAction The user action that triggered the completion
 * @property paymentSettingsOptionSelected Payment setting option selected(can be null if option is not selected)
 * @property isVisuallyImpairedModeEnabled status of visually impaired mode enabled
 * @property isCentsAllowed status of CENTS allowed or not
 * @property isSettingAuthorized status of Payment setting authentication or not
 */
data class PaymentSettingResult(
    val uiAction: UiAction,
    val paymentSettingsOptionSelected: PaymentSettingsOption? = null,
    val isVisuallyImpairedModeEnabled: Boolean = false,
    val isCentsAllowed: Boolean = false,
    val isSettingAuthorized: Boolean = false
)
