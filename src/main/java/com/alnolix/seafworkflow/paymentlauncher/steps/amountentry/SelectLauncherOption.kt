package com.alnolix.seafworkflow.paymentlauncher.steps.amountentry

/**
 * What the user chose on the launcher: a card transaction (TERMINALID), the merchant functions of
 * an acquirer (MERCHANT), the parameter download app (PARAMETER_APP) or the payment settings.
 */
enum class SelectLauncherOption {
    TERMINALID,
    MERCHANT,
    PARAMETER_APP,
    PAYMENT_SETTINGS
}
