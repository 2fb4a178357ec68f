/*
 * Maps errors from the EMV library to screens shown through the caller's PaymentLauncherUiKit. One
 * suspending method waits for the chosen error or warning screen and returns its result. The other
 * only shows fallback warnings for card selection failures and returns nothing. The object holds
 * no state, so the calls can come in any order.
 */
package com.alnolix.workflow.handler

import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherErrorResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode

/**
 * Handler for error from EMV Lib.
 *
 */
object EmvErrorHandler {
    /**
     * Suspends until the chosen screen returns. Each branch returns directly, so the when serves
     * as a statement rather than an expression.
     */
    suspend fun handleEmvError(
        emvError: EmvError,
        paymentLauncherUiKit: PaymentLauncherUiKit
    ): PaymentLauncherErrorResult {
        when (emvError) {
            EmvError.EMV_RESULT_NOAPP -> {
                return paymentLauncherUiKit.showErrorScreen(
                    errorCode = PaymentLauncherErrorCode.RESULT_NOAPP_ALLOW_RETRY,
                )
            }

            EmvError.CARD_NOT_SUPPORTED -> {
                return paymentLauncherUiKit.showErrorScreen(
                    errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED,
                )
            }
            // The confirm/cancel warning screen returns a different type, so its uiAction is
            // wrapped in a new PaymentLauncherErrorResult.
            EmvError.EMV_RESULT_REPOWERICC -> {
                val result =
                    paymentLauncherUiKit
                        .showWarningScreenWithConfirmCancel(warningCode = PaymentLauncherWarningCode.EMV_RESULT_REPOWERICC)
                return PaymentLauncherErrorResult(result.uiAction)
            }
            // A limit-exceeded error uses the confirm/cancel version of the error screen, not the
            // plain one.
            EmvError.EMV_RESULT_EXCEED_CTLMT -> {
                return paymentLauncherUiKit.showErrorScreenWithConfirmCancel(
                    errorCode = PaymentLauncherErrorCode.EXCEED_LIMIT
                )
            }
            else -> {
                // Any error not listed above gets the generic OTHER code.
                return paymentLauncherUiKit.showErrorScreen(
                    errorCode = PaymentLauncherErrorCode.OTHER,
                )
            }
        }
    }

    /**
     * Shows a fallback warning for ICC selection errors: read-card fallback when
     * no application is found, search-card fallback when power-up or activation
     * fails. Other errors are ignored.
     */
    suspend fun handleSelectionErrorForIcc(
        emvError: EmvError,
        paymentLauncherUiKit: PaymentLauncherUiKit
    ) {
        when (emvError) {
            EmvError.EMV_RESULT_NOAPP -> paymentLauncherUiKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.FALLBACK_READ_CARD)

            EmvError.POWERUP_FAIL, EmvError.ACTIVATE_FAIL -> paymentLauncherUiKit.showWarningScreen(
                warningCode = PaymentLauncherWarningCode.FALLBACK_SEARCH_CARD
            )

            else -> {}
        }
    }
}
