/*
 * Decides whether a card may run the requested transaction type. execute finds the merchant's card
 * configs, selects one card config by PAN and host index, then reads that config's enable flag for
 * the type. A missing input, a missing config or a disabled flag shows an error screen and returns
 * Result.Error.
 */
package com.alnolix.workflow.transactionlogic.steps.transactionvalidation

import com.alnolix.config.TransactionValidationConfig
import com.alnolix.config.getCardConfigSelectedByPan
import com.alnolix.ingp.uikit.TransactionErrorCode.OTHER
import com.alnolix.ingp.uikit.TransactionErrorCode.TRANSACTION_NOT_ALLOWED
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType.*

class TransactionValidationStep(
    private val transactionUiKit: TransactionUiKit,
    private val transactionValidationConfig: TransactionValidationConfig
) {

    // Success always carries true, because a false flag returns early with an error.
    suspend fun execute(input: TransactionValidationInput): Result<Boolean> {
        var result = false
        Logger.d("input merchant id: ${input.merchantId}")

        // find stops at the first config whose merchantId matches, so later duplicates are
        // ignored.
        val cardConfigs = transactionValidationConfig.listCardConfig.find {
            Logger.d("config merchant id: ${it.merchantId}")
            input.merchantId == it.merchantId
        } ?: return onInvalidInput("Invalid Parameter! cardConfigs is null")
        val hostIndex =
            input.hostIndex ?: return onInvalidInput("Invalid Parameter! hostIndex is null")
        val pan =
            input.pan?.value ?: return onInvalidInput("Invalid Parameter! cardConfig is null")

        // The elvis fires only when no card config matches, since the let block ends in a
        // value-less if and is never null.
        cardConfigs.listCardConfig.getCardConfigSelectedByPan(pan, hostIndex.toLong())?.let { cardConfig ->
            result = when (input.transactionType) {
                REFUND -> cardConfig.cardRefundEnable
                SALE -> cardConfig.cardSaleEnable
                MOTO -> cardConfig.cardMOTOSaleEnable
                CASH -> cardConfig.cardCashEnable
                TIP_ADJUSTMENT -> cardConfig.cardAdjustEnable
                BALANCE_INQUIRY -> cardConfig.cardBalanceEnable
                PRE_AUTH_COMP -> cardConfig.cardPreAuthCompEnable
                VOID -> cardConfig.cardVoidEnable
                PREAUTH -> cardConfig.cardPreAuthEnable
                VOID_PREAUTH -> cardConfig.cardVoidPreAuthEnable
                else -> {
                    // Types without a dedicated flag are allowed
                    Logger.d("Cannot find the {${input}.transactionType} transaction config")
                    // A null transactionType also reaches this branch and passes.
                    true
                }
            }

            if (!result) {
                // A disabled flag gets the specific not-allowed screen, not the generic OTHER one.
                transactionUiKit.showErrorScreen(errorCode = TRANSACTION_NOT_ALLOWED)
                return Result.Error()
            }
        } ?: return onInvalidInput("Invalid Parameter! cardConfig is null")

        return Result.Success(result)
    }

    // Shared exit for missing data: it logs the message, shows the OTHER error screen and returns
    // an empty error.
    private suspend fun onInvalidInput(invalidMessage: String): Result.Error {
        Logger.e(invalidMessage)
        transactionUiKit.showErrorScreen(errorCode = OTHER)
        return Result.Error()
    }
}
