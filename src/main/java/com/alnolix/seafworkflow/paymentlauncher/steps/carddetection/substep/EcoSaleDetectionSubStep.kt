/*
 * Builds a card-detection result for the EcoSale scheme without reading a card. It picks the
 * EcoSale card configs, keeps only the acquirers whose index matches a config hostId, and then
 * fails, takes the single match or asks the user to choose one. The chosen position in the config
 * list supplies the card id and host id of a manual-entry output carrying a fixed PAN. Each exit
 * logs the end marker, and most failures show a UI screen before returning an error output.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.substep

import com.alnolix.ingp.uikit.AcquirerSelectionResult
import com.alnolix.ingp.uikit.CvvStatus
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seafworkflow.config.CardDetectionCardConfig
import com.alnolix.seafworkflow.config.CardsConfig
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.carddetection.CardDetectionError
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionAcquirer
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.ManualEntryData
import com.alnolix.workflow.types.EntryMode

class EcoSaleDetectionSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val secureUiKit: SecureUiKit,
    private val cardDetectionConfigList: List<CardDetectionCardConfig>
) {

    companion object {
        private const val PAN_BY_ECO_SALE: String = "99999926377"
        private const val DEFAULT_BLOCK_FORMAT_LENGTH: Int = 4
    }

    suspend fun execute(acquirerList: List<CardDetectionAcquirer>): Result<CardDetectionOutputData> {
        Logger.d("Start manual entry process")
        //RETRIEVE EcoSale card config
        val cardConfig = cardDetectionConfigList
            .filter { config -> config.cardScheme == CardsConfig.CardScheme.ECOSALE.name }
        // With no EcoSale config there is nothing to map an acquirer to, so detection is cancelled
        // after an error screen.
        if (cardConfig.isEmpty()) {
            paymentLauncherUiKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED)
            return getFlowErrorResult(CardDetectionError.CANCEL_DETECTION)
        }
        //RETRIEVE acquirer config linked to EcoSale in card detection config
        val acquirerIndexList = cardConfig.map { config -> config.hostId }
        // Acquirers keep the order of acquirerList, and that order is the order of the labels
        // shown for selection.
        val cardDetectionAcquirerList = acquirerList.filter { acquirerIndexList.contains(it.index) }

        //SELECT / CONFIRM EcoSale acquirer
        val acquirerIndex = when (cardDetectionAcquirerList.size) {
            0 -> {
                paymentLauncherUiKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.UNSUPPORTED_CARD)
                return getFlowErrorResult(CardDetectionError.UNSUPPORTED_CARD)
            }
            1 -> {
                // acquirerIndexList lines up with cardConfig, so indexOf gives the config
                // position. For example, hostIds [3, 5] and a sole acquirer index 5 give position
                // 1. If hostIds repeat, the first matching config wins.
                acquirerIndexList.indexOf(cardDetectionAcquirerList[0].index)
            }
            else -> {
                val acquirerLabelList = cardDetectionAcquirerList.map { it.label }
                val result: AcquirerSelectionResult =
                    paymentLauncherUiKit.selectAcquirer(acquirerList = acquirerLabelList)
                // A selection of -1 counts as a cancel, and so does any action other than
                // SELECT_ITEM.
                if (result.uiAction == UiAction.SELECT_ITEM && result.selectedAcquirerIndex != -1) {
                    acquirerIndexList.indexOf(cardDetectionAcquirerList[result.selectedAcquirerIndex].index)
                } else {
                    // Only a timeout gets an extra screen. Other cancels return without showing
                    // anything.
                    if (result.uiAction == UiAction.TIMEOUT) {
                        paymentLauncherUiKit.showTimeoutScreen()
                    }
                    return getFlowErrorResult(CardDetectionError.CANCEL_SELECT_ACQUIRER)
                }
            }
        }
        Logger.d("End manual entry process")

        // The output is marked MANUAL, with the fixed PAN and null for the other two manual-entry
        // fields. Both cardId and hostId come from the same config entry.
        return Result.Success(
            CardDetectionOutputData(
                entryMode = EntryMode.MANUAL,
                cardConfigIndex = cardConfig[acquirerIndex].cardId,
                manualEntryData = ManualEntryData(
                    PAN_BY_ECO_SALE,
                    null,
                    null
                ),
                selectedHostIndex = cardConfig[acquirerIndex].hostId
            )
        )
    }

    /**
     * Logs the same end marker as the success path so that every exit is traced.
     */
    private fun getFlowErrorResult(error: CardDetectionError): CardDetectionErrorOutput {
        Logger.d("End manual entry process")
        return CardDetectionErrorOutput(error = error)
    }

    private fun convertToUiKitCvv(cvv: CardDetectionCardConfig.Cvv): CvvStatus =
        when (cvv) {
            CardDetectionCardConfig.Cvv.NO_CVV -> CvvStatus.NO_CVV
            CardDetectionCardConfig.Cvv.CVV_PROMPT_AND_NO_BYPASS -> CvvStatus.CVV_PROMPT_AND_NO_BYPASS
            CardDetectionCardConfig.Cvv.CVV_PROMPT_AND_ALLOW_BYPASS -> CvvStatus.CVV_PROMPT_AND_ALLOW_BYPASS
        }

    /**
     * Splits a length into blocks of at most 4. For example, 10 gives [4, 4, 2], 8 gives [4, 4], 3
     * gives [3], and 0 or a negative value gives an empty list.
     */
    private fun convertToBlockFormat(value: Int): List<Int> {
        var remainingValue = value
        when {
            value <= 0 -> return emptyList()
            value <= DEFAULT_BLOCK_FORMAT_LENGTH -> return listOf(value)
            else -> {
                val blockFormat = mutableListOf<Int>()
                while (remainingValue >= DEFAULT_BLOCK_FORMAT_LENGTH) {
                    blockFormat.add(DEFAULT_BLOCK_FORMAT_LENGTH)
                    remainingValue -= DEFAULT_BLOCK_FORMAT_LENGTH
                }
                // A zero remainder means the value divided evenly, so no trailing block is added.
                if (remainingValue != 0) {
                    blockFormat.add(remainingValue)
                }
                return blockFormat
            }
        }
    }
}
