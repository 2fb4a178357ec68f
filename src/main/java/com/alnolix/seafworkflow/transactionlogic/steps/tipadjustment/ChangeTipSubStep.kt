/*
 * Runs the tip-adjustment prompt for a stored transaction. execute reads the host index,
 * authorized amount and existing tip from the Transaction, looks up the currency maximum
 * configured for that host, then picks an amount or percentage prompt by the configured gratuity
 * type. Amount prompts repeat until the entered tip passes isValidTipAmount or comes back null,
 * while percentage prompts cap the selectable percentage first. A missing host index, authorized
 * amount or currency limit, or a NONE gratuity type, ends as Result.Error with
 * TipAdjustmentError.ERROR's ordinal.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment

import com.alnolix.config.TipAdjustmentStepConfig
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.AmountWithGratuityResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.tipadjustment.TipAdjustmentError
import com.alnolix.workflow.types.GratuityType

internal class ChangeTipSubStep(
    val config: TipAdjustmentStepConfig,
    val paymentLauncherUiKit: PaymentLauncherUiKit,
) {

    suspend fun execute(transaction: Transaction): Result<AmountWithGratuityResult> {
        // acquirerID is converted to an Int host index; without it no currency limit can be looked
        // up, so the step fails early.
        val hostIndex = transaction.acquirerID?.toInt()
            ?: return Result.Error(errorCode = TipAdjustmentError.ERROR.ordinal)

        val transactionAmount = transaction.amountAuthorizedNumeric
            ?: return Result.Error(errorCode = TipAdjustmentError.ERROR.ordinal)

        // Falls back to zero when the transaction carries no other amount; the value is only
        // forwarded to inputTipAmount.
        val currentTipAmount = transaction.amountOtherNumeric?.value ?: DEFAULT_TIP_AMOUNT

        val maxAmount = getMaxAmount(hostIndex, transactionAmount.currencyCode)
            ?: return Result.Error(errorCode = TipAdjustmentError.ERROR.ordinal)

        val tipAmountResult = when (config.gratuityType) {
            GratuityType.AMOUNT -> inputTipAmount(
                isRetry = false,
                transactionAmount = transactionAmount,
                maxAmount = maxAmount,
                currentTipAmount = currentTipAmount
            )
            GratuityType.PERCENTAGE -> inputTipPercentage(transactionAmount, maxAmount)
            // NONE yields null, which the final mapping turns into Result.Error.
            GratuityType.NONE -> null
        }

        // The amount and percentage branches return non-null results, so only NONE reaches the
        // error path here.
        return tipAmountResult?.let {
            Result.Success(data = tipAmountResult)
        } ?: Result.Error(errorCode = TipAdjustmentError.ERROR.ordinal)
    }

    /**
     * Joins two config lists: hostCurrencyConfigList gives the currency indexes allowed for the
     * host, and the first currencyConfigList entry whose index is among them and whose
     * currencyCode matches supplies maxAmount. No match returns null, which execute reports as an
     * error.
     */
    private fun getMaxAmount(hostIndex: Int, currencyCode: Int): Long? {
        val listCurrencyIndex = config.hostCurrencyConfigList
            .filter { it.hostIndex == hostIndex }
            .map { it.currencyIndex }

        val currencyConfig = config.currencyConfigList.firstOrNull {
            listCurrencyIndex.contains(it.index) && it.currencyCode == currencyCode
        }

        return currencyConfig?.maxAmount
    }

    private suspend fun inputTipAmount(
        isRetry: Boolean = false,
        transactionAmount: Amount,
        maxAmount: Long,
        currentTipAmount: Long = DEFAULT_TIP_AMOUNT,
    ): AmountWithGratuityResult {
        // The first prompt shows no prior tip; retries also pass the rejected tip as
        // currentGratuity.
        val tipAmountResult = if (!isRetry) {
            paymentLauncherUiKit.inputCustomGratuity(
                transactionType = TransactionType.TIP_ADJUSTMENT.name,
                initialAmount = transactionAmount,
                isAllowInputEmpty = false
            )
        } else {
            paymentLauncherUiKit.retryInputCustomGratuity(
                transactionType = TransactionType.TIP_ADJUSTMENT.name,
                initialAmount = transactionAmount,
                currentGratuity = currentTipAmount,
                isAllowInputEmpty = false,
            )
        }

        // A null gratuity is passed back unchecked, so only entered tips are validated.
        return if (tipAmountResult.gratuityAmount == null) {
            tipAmountResult
        } else {
            val tipAmount = requireNotNull(tipAmountResult.gratuityAmount)

            val maxVariancePercentage = config.tipAdjustMaxVariancePercentage
            if (isValidTipAmount(tipAmount, maxVariancePercentage, transactionAmount, maxAmount)) {
                tipAmountResult
            } else {
                // Ask again, showing the rejected tip, until a valid one is entered
                inputTipAmount(
                    isRetry = true,
                    transactionAmount = transactionAmount,
                    currentTipAmount = tipAmount.value,
                    maxAmount = maxAmount,
                )
            }
        }
    }

    private suspend fun inputTipPercentage(
        transactionAmount: Amount,
        maxAmount: Long,
    ): AmountWithGratuityResult {
        val maxVariancePercentage = config.tipAdjustMaxVariancePercentage
        val maxTipPercentage = getMaxTipPercentage(
            maxVarianceGratuityPercentage = maxVariancePercentage,
            originalAmount = transactionAmount,
            maximumAmount = maxAmount
        )
        // The UI gets the capped percentage alongside the configured preset list; its result is
        // returned with no further check here.
        return paymentLauncherUiKit.selectAndInputCustomGratuityPercentage(
            transactionType = TransactionType.TIP_ADJUSTMENT.name,
            initialAmount = transactionAmount,
            maxGratuityPercentage = maxTipPercentage,
            gratuityPercentageList = config.tipPercentageList,
            isAllowInputEmpty = false
        )
    }

    /**
     * Caps the offered percentage at the smaller of the configured variance limit and the room
     * left under the currency maximum, expressed as a whole percentage of the original amount
     * (integer division truncates). Example: maximum 1500 and original 1000 leave 500,
     * 500*100/1000 = 50, so a configured limit of 20 wins and 20 is returned.
     */
    private fun getMaxTipPercentage(
        maxVarianceGratuityPercentage: Int,
        originalAmount: Amount,
        maximumAmount: Long,
    ): Long {
        val maxTipAmount = maximumAmount - originalAmount.value
        val newMaxVarianceGratuityPercentage = (maxTipAmount * 100) / originalAmount.value

        return minOf(
            a = maxVarianceGratuityPercentage.toLong(),
            b = newMaxVarianceGratuityPercentage
        )
    }

    internal companion object {
        /**
         * Zero tip, used when the transaction has no other amount and as inputTipAmount's default.
         */
        private const val DEFAULT_TIP_AMOUNT = 0L
    }
}
