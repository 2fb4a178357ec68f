package com.alnolix.workflow.paymentlauncher.steps.gratuity

import com.alnolix.config.GratuityConfig
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.AmountWithGratuityResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.GratuityType

/**
 * Applies gratuity to payment amount
 *
 * @property config Workflow config
 */
class GratuitySteps(
    private val config: GratuityConfig,
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
) {
    companion object {
        private const val DEFAULT_GRATUITY_AMOUNT = 0L
    }

    /**
     * Lets the operator add a gratuity amount to the transaction.
     *
     * Note 1: The gratuity amount can be expressed as a percentage or a custom amount, depending on the gratuity type
     * of the input.
     *
     * Note 2: The entered gratuity must not exceed the configured maximum variance percentage of the original amount,
     * and the gratuity plus the original amount must not exceed the maximum amount. Otherwise the operator is asked
     * again for the gratuity.
     *
     * @return result contains 1. the gratuity amount or the pressed back/cancel button on success, 2. an error code on
     * timeout.
     */
    suspend fun execute(gratuityEntryInput: GratuityEntryInput): Result<GratuityEntryOutput> {
        return getGratuityInputResult(gratuityEntryInput)
    }

    internal suspend fun getGratuityInputResult(
        gratuityEntryInput: GratuityEntryInput,
        isRetry: Boolean = false,
        currentGratuity: Long? = null
    ): Result<GratuityEntryOutput> {
        val amountWithGratuityResult = if (isRetry) {
            retryInputAmountWithGratuity(
                currentGratuity,
                gratuityEntryInput
            )
        } else {
            inputAmountWithGratuity(gratuityEntryInput)
        }
        // Timeout is checked first so that it always ends the step with an error rather than a
        // retry.
        return if (amountWithGratuityResult.uiAction == UiAction.TIMEOUT) {
            paymentLauncherUiKit.showTimeoutScreen()
            Result.Error(GratuityErrorCode.ERROR_CODE_TIMEOUT.value)
        } else {
            // A null amount means the screen ended without an entry, so the back and cancel flags
            // are read from uiAction instead.
            amountWithGratuityResult.gratuityAmount?.let { gratuityAmount ->
                val isAmountValid = isGratuityAmountValid(
                    gratuityAmount,
                    config.maxVarianceGratuityPercentage,
                    gratuityEntryInput.originalAmount,
                    gratuityEntryInput.maximumAmount
                )
                if (isAmountValid) {
                    Result.Success(
                        GratuityEntryOutput(
                            gratuityAmount = gratuityAmount
                        )
                    )
                } else {
                    // Each rejected entry re-prompts with the rejected value prefilled. This
                    // repeats until a valid amount, a timeout, or a screen with no amount such as
                    // back or cancel.
                    getGratuityInputResult(
                        gratuityEntryInput,
                        isRetry = true,
                        currentGratuity = gratuityAmount.value
                    )
                }
            } ?: Result.Success(
                GratuityEntryOutput(
                    isStepBack = amountWithGratuityResult.uiAction == UiAction.BACK,
                    isStepCancel = amountWithGratuityResult.uiAction == UiAction.CANCEL
                )
            )
        }
    }

    /**
     * Start a user procedure to let cashier enter an amount of gratuity
     */
    internal suspend fun inputAmountWithGratuity(
        gratuityEntryInput: GratuityEntryInput
    ) =
        if (gratuityEntryInput.gratuityType == GratuityType.AMOUNT) {
            // The custom-amount screen gets no upper bound, so the limits are enforced only by the
            // validation afterwards.
            paymentLauncherUiKit.inputCustomGratuity(
                initialAmount = gratuityEntryInput.originalAmount,
            )
        } else {
            // The percentage cap keeps the offered choices within both the variance limit and the
            // maximum total amount.
            paymentLauncherUiKit.selectAndInputCustomGratuityPercentage(
                initialAmount = gratuityEntryInput.originalAmount,
                maxGratuityPercentage = getMaxGratuityPercentage(
                    config.maxVarianceGratuityPercentage,
                    gratuityEntryInput.originalAmount,
                    gratuityEntryInput.maximumAmount
                ),
                gratuityPercentageList = config.gratuityPercentageList
            )
        }

    internal suspend fun retryInputAmountWithGratuity(
        currentGratuity: Long?,
        gratuityEntryInput: GratuityEntryInput
    ) =
        paymentLauncherUiKit.retryInputCustomGratuity(
            initialAmount = gratuityEntryInput.originalAmount,
            currentGratuity = currentGratuity ?: DEFAULT_GRATUITY_AMOUNT,
        )

    /**
     * Get maximum percent value that gratuity can handle meeting payment to max amount limit
     */
    private fun getMaxGratuityPercentage(
        maxVarianceGratuityPercentage: Int,
        originalAmount: Amount,
        maximumAmount: Long
    ): Long {
        // Integer division truncates. Example: maximumAmount 15000, original 10000 gives 5000 *
        // 100 / 10000 = 50, so the cap is min(variance, 50). A zero original amount throws
        // ArithmeticException, and a maximum below the original gives a negative cap.
        val maxGratuityPercentage =
            (maximumAmount - originalAmount.value) * 100 / originalAmount.value
        return minOf(maxVarianceGratuityPercentage.toLong(), maxGratuityPercentage)
    }
}
