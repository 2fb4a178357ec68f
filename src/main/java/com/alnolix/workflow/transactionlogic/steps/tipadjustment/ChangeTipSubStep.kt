package com.alnolix.workflow.transactionlogic.steps.tipadjustment

import androidx.annotation.VisibleForTesting
import com.alnolix.config.TipAdjustmentStepConfig
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.AmountWithGratuityResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.GratuityType
import com.alnolix.workflow.types.TransactionType

/**
 * A sub-step in the tip-adjust transaction, which asks the user how the gratuity should be adjust.
 * Its behaviour depends on the step config.
 *
 * Depending on the result, it may allow the user to choose from this list:
 * - default percentage
 * - custom amount
 * - custom percentage
 *
 * Maximum amount cannot increase the final amount above the limit
 * defined in the config.
 *
 * Outputs:
 * - final amount and gratuity amount
 *
 * @property config configuration of the tip adjustment step
 * @property paymentLauncherUiKit interactor object
 */
class ChangeTipSubStep(
    val config: TipAdjustmentStepConfig,
    val paymentLauncherUiKit: PaymentLauncherUiKit,
) {

    /**
     * Runs the sub step.
     *
     * @return an amount with gratuity
     */
    suspend fun execute(transaction: Transaction): Result<AmountWithGratuityResult> {
        // A missing acquirer ID or authorized amount ends the step with the generic error ordinal,
        // before any prompt is shown.
        val host = transaction.acquirerID?.toInt() ?: return Result.Error(TipAdjustmentError.ERROR.ordinal)
        val transactionAmount = transaction.amountAuthorizedNumeric ?: return Result.Error(TipAdjustmentError.ERROR.ordinal)
        // A transaction without an "other" amount is treated as having no tip yet.
        val currentTipAmount = transaction.amountOtherNumeric?.value ?: DEFAULT_TIP_AMOUNT

        // Without a currency limit for this host and currency, no tip can be offered, so the step
        // fails.
        val maxAmount = getMaxAmount(host, transactionAmount.currencyCode)
            ?: return Result.Error(TipAdjustmentError.ERROR.ordinal)

        val tipAmountResult = when (config.gratuityType) {
            GratuityType.AMOUNT -> inputTipAmount(
                transactionAmount = transactionAmount,
                maxAmount = maxAmount,
                currentTipAmount = currentTipAmount,
            )
            GratuityType.PERCENTAGE -> inputTipPercentage(
                transactionAmount = transactionAmount,
                maxAmount = maxAmount,
            )
            // A config with no gratuity type never prompts and always reports an error.
            GratuityType.NONE -> null
        }

        return if (tipAmountResult != null) {
            Result.Success(tipAmountResult)
        } else {
            Result.Error(TipAdjustmentError.ERROR.ordinal)
        }
    }

    private fun getMaxAmount(hostIndex: Int, currencyCode: Int): Long? {
        // One host can map to several currency indices; the first currency entry matching both one
        // of those indices and the currency code wins.
        val listCurrencyIndex = config.hostCurrencyConfigList
            .filter { it.hostIndex == hostIndex }
            .map { it.currencyIndex }

        val currencyConfig = config.currencyConfigList
            .firstOrNull { it.index in listCurrencyIndex && it.currencyCode == currencyCode }

        return currencyConfig?.maxAmount
    }

    /**
     * Asks the user to input a tip amount value.
     *
     * @param isRetry false if it is the first amount input, true otherwise
     * @param transactionAmount amount of the transaction
     * @param maxAmount maximum amount allowed
     * @param currentTipAmount amount of the current tips. This value should be 0 for the first input.
     *
     * @return the amount with the gratuity
     */
    @VisibleForTesting
    internal suspend fun inputTipAmount(
        isRetry: Boolean = false,
        transactionAmount: Amount,
        maxAmount: Long,
        currentTipAmount: Long = DEFAULT_TIP_AMOUNT,
    ): AmountWithGratuityResult {
        val result = if (!isRetry) {
            paymentLauncherUiKit.inputCustomGratuity(
                transactionType = TransactionType.TIP_ADJUSTMENT.name,
                initialAmount = transactionAmount,
                isAllowInputEmpty = false,
            )
        } else {
            paymentLauncherUiKit.retryInputCustomGratuity(
                transactionType = TransactionType.TIP_ADJUSTMENT.name,
                initialAmount = transactionAmount,
                currentGratuity = currentTipAmount,
                isAllowInputEmpty = false
            )
        }

        val tipAmount = result.gratuityAmount

        // An invalid tip triggers another prompt. A null gratuity amount is returned as-is,
        // without validation. Prompting repeats with no limit until a valid or null amount comes
        // back.
        return if (
            tipAmount != null &&
            !isValidTipAmount(
                tipAmount = tipAmount,
                tipAdjustMaxVariance = config.tipAdjustMaxVariancePercentage,
                originalAmount = transactionAmount,
                maximumAmount = maxAmount
            )
        ) {
            // The rejected value is passed on so the retry prompt can show what the user entered.
            inputTipAmount(
                isRetry = true,
                transactionAmount = transactionAmount,
                maxAmount = maxAmount,
                currentTipAmount = tipAmount.value,
            )
        } else {
            result
        }
    }

    /**
     * Asks the user to input a tip percentage value.
     *
     * @param transactionAmount amount of the transaction
     * @param maxAmount maximum amount allowed
     *
     * @return the amount with the gratuity
     */
    @VisibleForTesting
    internal suspend fun inputTipPercentage(
        transactionAmount: Amount,
        maxAmount: Long,
    ): AmountWithGratuityResult {
        val maxTipPercentage = getMaxTipPercentage(
            config.tipAdjustMaxVariancePercentage,
            transactionAmount,
            maxAmount,
        )
        return paymentLauncherUiKit.selectAndInputCustomGratuityPercentage(
            transactionType = TransactionType.TIP_ADJUSTMENT.name,
            initialAmount = transactionAmount,
            maxGratuityPercentage = maxTipPercentage,
            gratuityPercentageList = config.tipPercentageList,
            isAllowInputEmpty = false,
        )
    }

    private fun getMaxTipPercentage(
        maxVarianceGratuityPercentage: Int,
        originalAmount: Amount,
        maximumAmount: Long,
    ): Long {
        // The percentage is the smaller of the configured variance and the headroom up to the
        // limit. For example, a limit of 12000 on 10000 gives 2000 headroom, so 100 * 2000 / 10000
        // = 20; with a config of 15, the result is 15. Long division truncates, so 2050 of
        // headroom still gives 20.
        val maxTipAmount = maximumAmount - originalAmount.value
        val newMaxVarianceGratuityPercentage = 100 * maxTipAmount / originalAmount.value

        return minOf(maxVarianceGratuityPercentage.toLong(), newMaxVarianceGratuityPercentage)
    }

    companion object {
        private const val DEFAULT_TIP_AMOUNT = 0L
    }
}
