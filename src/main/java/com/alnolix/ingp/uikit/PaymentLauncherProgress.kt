package com.alnolix.ingp.uikit

/**
 * Progress states that can be reported during the processing of a payment.
 */
enum class PaymentLauncherProgress {
    /**
     * Inserting a constant shifts the ordinal of every constant after it.
     */
    CHECKING_CARD,
    LOADING_AID,
    WAITING_ON_CARDHOLDER_TO,
    OTHER,
}
