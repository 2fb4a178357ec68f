/*
 * Decides whether the input's transaction type is enabled for its merchant and card, and shows an
 * error screen when it is not. execute first picks the merchant's card configuration list, then
 * the entry for the PAN and host index, and then reads the flag that matches the transaction type.
 * Any missing piece ends the step through onInvalidInput with a generic error.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.transactionvalidation

import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seafworkflow.config.TransactionValidationConfig
import com.alnolix.seafworkflow.config.getCardConfigSelectedByPan
import com.alnolix.seafworkflow.transactionlogic.steps.transactionvalidation.io.TransactionValidationInput
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.Result

class TransactionValidationStep(private val transactionUiKit: TransactionUiKit, private val transactionValidationConfig: TransactionValidationConfig) {

    suspend fun execute(input: TransactionValidationInput): Result<Boolean> {

        Logger.d("input merchant id: ${input.merchantId}")
        // Only the first entry whose merchantId equals the input's is used; no match ends the
        // step.
        val cardConfigs = transactionValidationConfig.listCardConfig.firstOrNull { transactionValidationCardConfigs ->
            Logger.d("config merchant id: ${transactionValidationCardConfigs.merchantId}")
            input.merchantId == transactionValidationCardConfigs.merchantId

        } ?: return onInvalidInput("Invalid Parameter! cardConfigs is null")


        // The host index is required; it is widened to Long for the PAN lookup below.
        val hostIndex = input.hostIndex ?: return onInvalidInput("Invalid Parameter! hostIndex is null")

        // A null PAN and a PAN with no matching card entry both log the same message.
        val cardConfig = cardConfigs.listCardConfig.getCardConfigSelectedByPan(input.pan?.value ?: return onInvalidInput("Invalid Parameter! cardConfig is null"), hostIndex.toLong())
            ?: return onInvalidInput("Invalid Parameter! cardConfig is null")

        // For example, a REFUND on a card whose cardRefundEnable is false leads to the
        // TRANSACTION_NOT_ALLOWED screen below.
        val transactionEnable = when (input.transactionType) {
            TransactionType.SALE -> cardConfig.cardSaleEnable
            TransactionType.REFUND -> cardConfig.cardRefundEnable
            TransactionType.MOTO -> cardConfig.cardMOTOSaleEnable
            TransactionType.TIP_ADJUSTMENT -> cardConfig.cardAdjustEnable
            TransactionType.BALANCE_INQUIRY -> cardConfig.cardBalanceEnable
            TransactionType.PRE_AUTH_COMP -> cardConfig.cardPreAuthCompEnable
            TransactionType.VOID -> cardConfig.cardVoidEnable
            TransactionType.PREAUTH -> cardConfig.cardPreAuthEnable
            TransactionType.CASH -> cardConfig.cardCashEnable
            TransactionType.PURCHASE_WITH_CASHBACK -> cardConfig.cardPurchaseWithCashBackEnable
            TransactionType.ECO_SALE -> cardConfig.cardEcoSaleEnable
            else -> {
                // Types without a card setting are allowed
                Logger.d("Cannot find the {${input}.transactionType} transaction config")
                true
            }
        }

        return if (transactionEnable) {
            Result.Success(transactionEnable)
        } else {
            transactionUiKit.showErrorScreen(errorCode =TransactionErrorCode.TRANSACTION_NOT_ALLOWED)
            Result.Error()
        }
    }

    /**
     * Logs the reason, shows the OTHER error screen and returns an error result, which execute
     * returns unchanged.
     */
    private suspend fun onInvalidInput(invalidMessage: String): Result.Error {
        Logger.e(invalidMessage)
        transactionUiKit.showErrorScreen(errorCode = TransactionErrorCode.OTHER)
        return Result.Error()
    }

}
