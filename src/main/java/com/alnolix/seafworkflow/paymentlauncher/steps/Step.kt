/*
 * A plain enum with no data. Every exhaustive when expression over it must name each constant, so
 * adding a constant forces those expressions to change.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps

/** The steps of the payment launcher flow. */
enum class Step {
    AMOUNT_ENTRY,
    PAYMENT_SETTING,
    GRATUITY,
    ENTER_PASSWORD,
    ENTER_MSIMDN,
    PRE_AUTH_TXN_VALIDATION,
    CARD_DETECTION,
    EXPIRE_DATE_VALIDATION,
    RE_SELECT_AID,
    CARD_CAPTURE,
    START_TRANSACTION,
    SELECT_APPLICATION,
    COMPLETED,
    TIP_ADJUSTMENT,
    END_FLOW,
    EXIT_PAYMENT_LAUNCHER
}
