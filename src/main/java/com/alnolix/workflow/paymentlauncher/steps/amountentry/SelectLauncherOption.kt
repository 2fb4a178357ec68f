package com.alnolix.workflow.paymentlauncher.steps.amountentry

/**
 * An enum of possible launcher options.
 */
public enum class SelectLauncherOption {
    /**
     * Mirrors the UI kit enum; the mapping matches constants by explicit branch, not ordinal.
     */
    TRANSACTION,
    ACQUIRER,
    PAYMENT_SETTINGS
}
