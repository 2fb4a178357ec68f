package com.alnolix.ingp.uikit

/**
 * This is used to report progress on what is happening so the UI can be in
 * the correct state. It carries the corresponding [UiAction].
 */
data class PaymentLauncherProgressResult(val uiAction: UiAction)
