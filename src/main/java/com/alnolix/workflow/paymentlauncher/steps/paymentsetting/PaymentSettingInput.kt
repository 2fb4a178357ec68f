package com.alnolix.workflow.paymentlauncher.steps.paymentsetting

/**
 * Input data for the payment setting.
 *
 * @param isVisuallyImpairedModeEnabled the flag whether visually impaired mode is enable
 */
data class PaymentSettingInput(
    val isVisuallyImpairedModeEnabled : Boolean
)
