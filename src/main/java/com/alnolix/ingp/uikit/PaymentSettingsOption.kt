package com.alnolix.ingp.uikit

/**
 * Payment setting option selected by the cashier
 *
 * This describes option value that has been selected by the cashier through SDK provided UI screen
 */
enum class PaymentSettingsOption {
    /**
     * Currency setting option selected
     */
    CURRENCY,

    /**
     * Payment with gratuity setting option selected
     */
    PAYMENT_WITH_GRATUITY,

    /**
     * Receipt setting option selected
     */
    RECEIPT_SETTING,

    /**
     * Cashier ID setting option selected
     */
    CASHIER_ID
}
