package com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation

import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.seaf.uikit.SeafPaymentLauncherUiKit
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seafworkflow.config.CardDetectionConfig
import com.alnolix.seafworkflow.paymentlauncher.steps.EmptyOutput
import com.alnolix.workflow.Result
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Check if the expired date of the (currently selected) payment card is validate
 * If the payment card expired, show the card expired error message and let the user retry or cancel
 */
class ExpireDateValidationStep(
    private val uikit: PaymentLauncherUiKit,
    private val stepConfig: CardDetectionConfig,
) {

    companion object {
        private const val DEFAULT_TIME_OUT = 30 * 1000L // 30 seconds
    }

    suspend fun execute(input: ExpireDateValidationInput): Result<EmptyOutput> {
        // First get the latest card configs
        val currentCardConfig = stepConfig.cardConfigList.find { cardConfig ->
            cardConfig.cardId == input.selectedCardConfigIndex
        }

        // By default, if can not find expiry date check config, will always do the expiry check
        val isExpiryCheckRequired = currentCardConfig?.expirationDateRequired ?: true

        // A card config that is missing or has no expiryDateCheck setting still gets the check.
        if (!isExpiryCheckRequired) {
            // Config says we have to skip expiry check
            return Result.Success(EmptyOutput())
        }
        // A card without an expiry date passes the check.
        if (input.expireDate == null || !isExpired(input.expireDate)) {
            // This means we couldn't get expiry date from card
            // Or, not expired yet. All good.
            return Result.Success(EmptyOutput())
        }

        // Otherwise, expired. Show the card expired error screen.
        val cardExpiredResult = (uikit as? SeafPaymentLauncherUiKit)?.showErrorScreenWithRetryCancel(
            errorCode = PaymentLauncherErrorCode.CARD_EXPIRED,
            timeoutMillis = DEFAULT_TIME_OUT
        )

        // A null result (uikit not a SeafPaymentLauncherUiKit) counts as cancel. The error code is
        // the enum ordinal, so reordering PaymentExpireDateErrorAction changes the codes callers
        // see.
        return when (cardExpiredResult?.uiAction) {
            // Retry on 'try again' button.
            UiAction.OK -> Result.Error(
                PaymentExpireDateErrorAction.RETRY.ordinal
            )

            // Otherwise, cancel
            else -> Result.Error(
                PaymentExpireDateErrorAction.CANCEL.ordinal
            )
        }
    }

    // If expireDate is '2101' (Jan, 2021), the card counts as expired from Feb 2021 on
    protected fun isExpired(expireDate: String): Boolean {
        val sdf = SimpleDateFormat("yyMM", Locale.getDefault())
        val date: String = sdf.format(Calendar.getInstance().time)
        // Plain string comparison on four-digit yyMM. Now 2102 against 2101 means expired; 2101
        // against 2101 does not, so the card is valid through its expiry month.
        return date > expireDate
    }

}
