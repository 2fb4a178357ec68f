/*
 * Lists the warning kinds that PaymentLauncherUiKit's warning screens take as their warningCode
 * argument.
 */
package com.alnolix.ingp.uikit

enum class PaymentLauncherWarningCode {
    ERROR_PLS_TAP_CARD_AGAIN,
    FALL_FORWARD_READ_CARD,
    FALL_FORWARD_SEARCH_CARD,
    FALLBACK_READ_CARD,
    FALLBACK_SEARCH_CARD,
    SEARCH_CARD_FAIL_TRY_AGAIN,
    READ_CARD_FAIL_TRY_AGAIN,
    UNSUPPORTED_CARD,
    EMV_RESULT_REPOWERICC,
    OTHER,
    PRESENT_ONE_CARD_ONLY
}
