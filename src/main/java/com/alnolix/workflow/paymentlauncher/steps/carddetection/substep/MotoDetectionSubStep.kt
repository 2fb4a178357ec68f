/*
 * Runs manual (MOTO) card entry and then picks an acquirer. The detection configs that allow
 * manual entry are turned into UI kit card configs for the secure entry screen. The entered PAN is
 * matched against all configs, and the acquirer list is narrowed to those configs' acquirer
 * indexes. A single match is used directly, while several matches let the user choose. Failure
 * paths show a screen where needed and return a CardDetectionError through one helper, while
 * success returns the chosen config and host indexes with manual entry mode.
 */
package com.alnolix.workflow.paymentlauncher.steps.carddetection.substep

import com.alnolix.ingp.uikit.CardConfig
import com.alnolix.ingp.uikit.CvvStatus
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.carddetection.CardDetectionError
import com.alnolix.workflow.paymentlauncher.steps.carddetection.findConfigByCardNumber
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionAcquirer
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionCardConfig
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.ManualEntryData
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType

/**
 * The config list is read twice: once to build the entry screen and once to match the entered PAN.
 */
class MotoDetectionSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val secureUiKit: SecureUiKit,
    private val cardDetectionConfigList: List<CardDetectionCardConfig>,
) {
    /**
     * Method to perform manual (MOTO) card entry followed by acquirer selection.
     *
     * @return the [CardDetectionOutputData] result containing information about the entered card.
     */
    @Suppress("ReturnCount")
    suspend fun execute(
        acquirerList: List<CardDetectionAcquirer>,
        transactionType: TransactionType,
    ): Result<CardDetectionOutputData> {
        Logger.d("Start manual entry process")

        // Configs without manualEntry become null and are dropped by mapNotNull, so if none allow
        // manual entry the UI kit gets an empty list.
        val cardConfigList =
            cardDetectionConfigList.mapNotNull { cardConfig ->
                if (cardConfig.manualEntry) {
                    CardConfig(
                        cardConfig.panLowRange,
                        cardConfig.panHighRange,
                        cardConfig.expiryDateCheck,
                        cvvStatus = convertToUiKitCvv(cardConfig.cvvMotoSale),
                        panBlockFormat = convertToBlockFormat(cardConfig.panMaxLength),
                        panMaxLength = cardConfig.panMaxLength,
                        panMinLength = cardConfig.panMinLength,
                        luhnCheckRequired = cardConfig.isLuhnCheckRequired,
                        cardMotoSaleEnable = cardConfig.cardMotoSaleEnable,
                    )
                } else {
                    null
                }
            }
        val manualEntryResult =
            secureUiKit.inputManualCardInfo(
                transactionType = transactionType.name,
                cardConfigs = cardConfigList,
            )
        Logger.d("Manual process result: $manualEntryResult")
        val manualEntryData: ManualEntryData
        var cardConfig: List<CardDetectionCardConfig>
        // This is a position inside cardConfig, and cardIndexList has the same order; it is not an
        // acquirer index. It must be assigned on every path that reaches the success return.
        val originalSelectedIndex: Int

        when (manualEntryResult.uiAction) {
            UiAction.OK -> {
                // A null expiry date stays null; a present one is converted to YYMM.
                manualEntryData =
                    ManualEntryData(
                        manualEntryResult.panBlock,
                        manualEntryResult.expiredDate?.let { DateConverter.convertDateToYYMM(it) },
                        manualEntryResult.cvv,
                    )

                // Matching uses the full config list, so a PAN can match configs that were not
                // offered for manual entry.
                cardConfig =
                    cardDetectionConfigList.findConfigByCardNumber(manualEntryData.panBlock)

                if (cardConfig.isEmpty()) {
                    paymentLauncherUiKit.showErrorScreen(
                        errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED,
                    )
                    return getFlowErrorResult(
                        CardDetectionError.UNSUPPORTED_CARD,
                    )
                }

                // Extract list of acquirer indexes of the matching card configs
                val cardIndexList = cardConfig.map { it.acquirerIndex }

                // Filter the manual acquirer list matching the card index
                val filteredList = acquirerList.filter { it.index in cardIndexList }
                // Here the configs matched but no offered acquirer did, so a warning screen is
                // shown instead of the error screen, with the same UNSUPPORTED_CARD result.
                if (filteredList.isEmpty()) {
                    paymentLauncherUiKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.UNSUPPORTED_CARD)
                    return getFlowErrorResult(CardDetectionError.UNSUPPORTED_CARD)
                }

                if (filteredList.size == 1) {
                    // Example: the matched configs have acquirer indexes [3, 5] and only acquirer
                    // 5 is offered, so indexOf gives 1 and cardConfig[1] is used. If configs
                    // repeat an acquirer index, indexOf picks the first of them.
                    originalSelectedIndex = cardIndexList.indexOf(filteredList.first().index)
                } else {
                    // Acquirer selection
                    val result =
                        paymentLauncherUiKit.selectAcquirer(
                            acquirerList = filteredList.map { it.label },
                        )

                    // selectedAcquirerIndex is a position in filteredList, and -1 is treated as no
                    // selection.
                    if (result.uiAction == UiAction.SELECT_ITEM &&
                        result.selectedAcquirerIndex != -1
                    ) {
                        // Get the index of the selected acquirer
                        originalSelectedIndex =
                            cardIndexList.indexOf(filteredList[result.selectedAcquirerIndex].index)
                    } else {
                        // Only a timeout shows a screen; any other non-selection returns
                        // CANCEL_SELECT_ACQUIRER without one.
                        if (result.uiAction == UiAction.TIMEOUT) {
                            paymentLauncherUiKit.showTimeoutScreen()
                        }
                        return getFlowErrorResult(CardDetectionError.CANCEL_SELECT_ACQUIRER)
                    }
                }
            }

            UiAction.TIMEOUT -> {
                paymentLauncherUiKit.showTimeoutScreen()
                return getFlowErrorResult(CardDetectionError.TIMEOUT)
            }

            else -> {
                // Other errors cancel manual entry
                return getFlowErrorResult(CardDetectionError.CANCEL_DETECTION)
            }
        }

        Logger.d("End manual entry process")
        // Both output indexes come from the same config entry, so the reported host always belongs
        // to the reported card config.
        return Result.Success(
            CardDetectionOutputData(
                entryMode = EntryMode.MANUAL,
                cardConfigIndex = cardConfig[originalSelectedIndex].index,
                manualEntryData = manualEntryData,
                selectedHostIndex = cardConfig[originalSelectedIndex].acquirerIndex,
            ),
        )
    }

    /**
     * Logs the same end message as the success path, so every exit from execute logs it.
     */
    private fun getFlowErrorResult(error: CardDetectionError) =
        run {
            Logger.d("End manual entry process")
            CardDetectionErrorOutput(error = error)
        }

    /**
     * The when has no else branch, so adding a Cvv value breaks compilation until it is mapped
     * here.
     */
    private fun convertToUiKitCvv(cvv: CardDetectionCardConfig.Cvv) =
        when (cvv) {
            CardDetectionCardConfig.Cvv.NO_CVV -> CvvStatus.NO_CVV
            CardDetectionCardConfig.Cvv.CVV_PROMPT_AND_NO_BYPASS ->
                CvvStatus.CVV_PROMPT_AND_NO_BYPASS

            CardDetectionCardConfig.Cvv.CVV_PROMPT_AND_ALLOW_BYPASS ->
                CvvStatus.CVV_PROMPT_AND_ALLOW_BYPASS
        }

    /**
     * Splits the PAN length into display groups of four. For example, 19 gives [4, 4, 4, 4, 3], 16
     * gives [4, 4, 4, 4], 3 gives [3], and zero or a negative value gives an empty list.
     */
    private fun convertToBlockFormat(panMaxLength: Int): List<Int> {
        if (panMaxLength <= 0) return emptyList()
        if (panMaxLength <= DEFAULT_BLOCK_FORMAT_LENGTH) return listOf(panMaxLength)

        var remain = panMaxLength
        val blockFormat = arrayListOf<Int>()

        while (remain >= DEFAULT_BLOCK_FORMAT_LENGTH) {
            blockFormat.add(DEFAULT_BLOCK_FORMAT_LENGTH)
            remain -= DEFAULT_BLOCK_FORMAT_LENGTH
        }

        // The remainder is added only when non-zero, so an exact multiple of four gets no trailing
        // zero-length block.
        if (remain != 0) {
            blockFormat.add(remain)
        }

        return blockFormat
    }

    companion object {
        private const val DEFAULT_BLOCK_FORMAT_LENGTH = 4
    }
}
