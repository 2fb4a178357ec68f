package com.alnolix.workflow.paymentlauncher.steps.paymentsetting

/**
 * Output data for the payment setting.
 *
 * @param visuallyImpairedModeEnable the flag whether visually impaired mode is enable
 */
data class PaymentSettingOutput(
    val visuallyImpairedModeEnable : Boolean
)
