package com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback

import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seaf.uikit.type.TransactionErrorCode
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seafworkflow.config.PurchaseWithCashBackConfig
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.types.EntryMode

/**
 * This class is responsible for executing specific actions related to purchases with cash back transactions.
 * @param purchaseWithCashBackConfig The configuration specific to the cash back purchases.
 * @param transactionUiKit Transaction ui kit
 * @param emvSteps Mandatory steps to process emv
 */
class PurchaseWithCashBackStep(
    private val purchaseWithCashBackConfig: PurchaseWithCashBackConfig,
    private val transactionUiKit: SeafTransactionUiKit,
    private val emvSteps: EmvSteps,
) {

    /**
     * Executes the cash back logic for a purchase transaction.
     * @param input The input data required for processing the cash back logic.
     * @return The output result of the cash back logic execution.
     */
    suspend fun execute(input: PurchaseWithCashBackInput): PurchaseWithCashBackOutput {

        Logger.d("execute inputNer = $input ")

        // Only supported entry modes reach the cash back screen. Otherwise the error screen is
        // shown here and NOT_SUPPORT_CASH_BACK is returned without asking for an amount.
        return if (isCardSupportCashBack(input.entryMode)) {
            getCashBackAmount(input)
        } else {
            Logger.d("execute with false CARD_NOT_SUPPORT_CASH_BACK")
            val seafErrorCode = TransactionErrorCode.CARD_NOT_SUPPORT_CASH_BACK
            transactionUiKit.showSeafErrorScreen(seafErrorCode)
            PurchaseWithCashBackOutput(PurchaseWithCashBackStatus.NOT_SUPPORT_CASH_BACK)
        }
    }

    /**
     * determines if the current entry mode supports cash-back functionality
     */
    private fun isCardSupportCashBack(entryMode: EntryMode): Boolean {
        // Only the modes listed return true. Any other EntryMode value falls to else and rejects
        // cash back.
        return when (entryMode) {
            EntryMode.MANUAL,
            EntryMode.FALLBACK,
            EntryMode.MAGSTRIPE,
            EntryMode.FALL_FORWARD,
            EntryMode.CLESS_EMV,
            EntryMode.CLESS_MSD,
            EntryMode.CONTACT,
            -> true

            else -> false
        }
    }

    /**
     * Shows the cash back amount screen for the selected currency and builds the output
     * from the user's choice.
     * @return SUCCESS with the entered cash back amount, otherwise CANCEL_TRANSACTION.
     */
    private suspend fun getCashBackAmount(inputData: PurchaseWithCashBackInput): PurchaseWithCashBackOutput {

        // Extract relevant information from input data
        val currencyListConfig = purchaseWithCashBackConfig.listCurrencyConfig

        // The first entry whose code matches is used. If no entry matches, currencyConfig is null.
        val currencyConfig =
            currencyListConfig.find { it.currencyCode == inputData.selectedCurrencyCode }

        // Both limits are null when the selected currency has no config, and the screen still
        // receives them as null.
        val maxAmount = currencyConfig?.maxAmount
        val cashMaxAmount = currencyConfig?.cashBackMaxAmount

        val baseAmount = inputData.amount
        // The enum name is passed as the string, which is "PURCHASE_WITH_CASHBACK".
        val transactionTypeString = TransactionType.PURCHASE_WITH_CASHBACK.name

        // Call showCashbackAmountScreen of SeafTransactionUiKit to obtain cashback amount
        val cashBackResult = transactionUiKit.showCashBackAmountScreen(
            maxAmount = maxAmount,
            cashBackMaxAmount = cashMaxAmount,
            amount = baseAmount,
            currencyCode = inputData.selectedCurrencyCode,
            transactionType = transactionTypeString,
        )

        // Every action other than OK cancels, not only an explicit cancel.
        when (cashBackResult?.uiAction) {
            UiAction.OK -> {
                // Get the result from Cash Back screen
                val currency = Currency.byCode(inputData.selectedCurrencyCode)
                val amount = cashBackResult.amount
                // The currency code must resolve and an amount must be returned. The resolved
                // currency is only checked here and is not put into the output.
                if (currency != null && amount != null) {
                    // Return the transaction result.
                    return PurchaseWithCashBackOutput(
                        status = PurchaseWithCashBackStatus.SUCCESS,
                        enteredAmount = amount,
                    )
                } else {
                    // OK with missing data is treated like a cancel, not as a zero cash back.
                    Logger.e("Invalid cash back data: amount= $amount, currency = $currency")
                    return PurchaseWithCashBackOutput(
                        status = PurchaseWithCashBackStatus.CANCEL_TRANSACTION,
                    )
                }
            }

            else -> {
                //Stop the transaction
                Logger.e("Cancel Cash back transaction.")
                return PurchaseWithCashBackOutput(
                    status = PurchaseWithCashBackStatus.CANCEL_TRANSACTION,
                )
            }
        }
    }

}
