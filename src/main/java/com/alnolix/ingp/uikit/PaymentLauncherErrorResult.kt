package com.alnolix.ingp.uikit

/**
 * This is an execution error that can occur during the processing of the payment,
 * carrying the corresponding [UiAction].
 */
data class PaymentLauncherErrorResult(val uiAction: UiAction)
