/*
 * Runs manual card entry for a MOTO transaction. Card settings with manual entry enabled are first
 * converted into SecureUiKit card configs, and the secure UI then collects the PAN, expiry and
 * CVV. The entered PAN is matched against the configs and the acquirers passed in, which yields
 * one config entry and its host. The result is either a success output or a
 * CardDetectionErrorOutput. Before some error returns the UI kit shows a timeout, error or warning
 * screen. Each execute call does the whole sequence, and the class keeps no state between calls.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.substep

import com.alnolix.ingp.uikit.AcquirerSelectionResult
import com.alnolix.ingp.uikit.CardConfig
import com.alnolix.ingp.uikit.CvvStatus
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seafworkflow.config.CardDetectionCardConfig
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.findConfigByCardNumber
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.carddetection.CardDetectionError
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionAcquirer
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.ManualEntryData
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.EntryMode

/**
 * [MotoDetectionSubStep] processes manual card data entry
 * and displays the UI for card manual input.
 * If manual card entry is cancelled by a user or a timeout occurs, flow error output is created and returned.
 *
 * @property paymentLauncherUiKit UI kit for Payment Launcher
 * @property secureUiKit UI kit for cardholder information entry
 * @property cardDetectionConfigList List of settings information for card detection
 */
class MotoDetectionSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val secureUiKit: SecureUiKit,
    private val cardDetectionConfigList: List<CardDetectionCardConfig>
){

    companion object {
        /**
         * Block size used by convertToBlockFormat to split the PAN into display groups.
         */
        private const val DEFAULT_BLOCK_FORMAT_LENGTH = 4
    }

    /**
     * Function to execute processes to detect MOTO card.
     *
     * @param acquirerList List of acquirers
     * @param transactionType Transaction type
     * @return Detection result of manual entry
     */
    suspend fun execute(
        acquirerList: List<CardDetectionAcquirer>,
        transactionType: TransactionType
    ): Result<CardDetectionOutputData> {

        Logger.d("Start manual entry process")

        // Only configs with manualEntry set are added. If none qualify, the secure UI still
        // receives an empty list.
        val cardConfigList: ArrayList<CardConfig> = arrayListOf()

        // Convert to card information for SecureUiKit
        this.cardDetectionConfigList.forEach { cardConfig ->
            if (cardConfig.manualEntry) {
                // The block format comes from panMaxLength, so a maximum length of 16 gives four
                // blocks of 4. panLength becomes the minimum length.
                val newCardConfig = CardConfig(
                    lowPrefix = cardConfig.binRangeLowValue,
                    highPrefix = cardConfig.binRangeHighValue,
                    isExpiryDateRequired = cardConfig.expirationDateRequired,
                    cvvStatus = convertToUiKitCvv(cardConfig.motoCvvStatus),
                    panBlockFormat = convertToBlockFormat(cardConfig.panMaxLength),
                    panMinLength = cardConfig.panLength,
                    panMaxLength = cardConfig.panMaxLength,
                    luhnCheckRequired = cardConfig.luhnCheckRequired,
                    cardMotoSaleEnable = cardConfig.isMotoSaleEnabled
                )
                cardConfigList.add(newCardConfig)
            }
        }

        // Enter card information using SecureUiKit
        val manualEntryResult = secureUiKit.inputManualCardInfo(
            transactionType = transactionType.name,
            cardConfigs = cardConfigList
        )

        Logger.d("Manual process result: $manualEntryResult")

        // Create flow output of success or error due to results
        when (manualEntryResult.uiAction) {
            UiAction.OK -> {
                // The expiry date is converted to YYMM only when one was entered. A null expiry
                // stays null.
                val manualEntryData = ManualEntryData(
                    panBlock = manualEntryResult.panBlock,
                    expiredDate = manualEntryResult.expiredDate?.let { DateConverter.convertDateToYYMM(it) },
                    cvv = manualEntryResult.cvv
                )

                // The lookup searches the whole cardDetectionConfigList, not only the manual-entry
                // configs that were sent to the secure UI. An empty match means the card is
                // unsupported.
                val cardConfig = this.cardDetectionConfigList.findConfigByCardNumber(manualEntryData.panBlock)
                if (cardConfig.isEmpty()) {
                    paymentLauncherUiKit.showErrorScreen(
                        errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED
                    )

                    return getFlowErrorResult(CardDetectionError.UNSUPPORTED_CARD)
                }

                // Positions in this list line up with cardConfig, so indexOf on a host id later
                // leads back to the matching config entry.
                val cardConfigAcquirerIndexList = cardConfig.map { it.hostId }
                // Acquirers are kept in acquirerList order, so any selection index later refers to
                // this filtered list.
                val matchingAcquirerList = acquirerList.filter {
                    cardConfigAcquirerIndexList.contains(it.index)
                }

                val matchingAcquirerListSize = matchingAcquirerList.size
                var selectedAcquirerIndex: Int

                // Example: matched configs have hostIds [3, 5] and the acquirers have indices 5
                // and 7. Only 5 matches, so selectedAcquirerIndex = indexOf(5) = 1, and
                // cardConfig[1] supplies the result. If two configs share a hostId, indexOf
                // returns the first of them.
                when {
                    // The PAN matched a config, but none of its hosts is among the given
                    // acquirers. This case shows a warning screen instead of the error screen used
                    // above, though both return UNSUPPORTED_CARD.
                    matchingAcquirerListSize == 0 -> {
                        paymentLauncherUiKit.showWarningScreen(
                            warningCode = PaymentLauncherWarningCode.UNSUPPORTED_CARD
                        )
                        return getFlowErrorResult(CardDetectionError.UNSUPPORTED_CARD)
                    }
                    matchingAcquirerListSize == 1 -> {
                        val selectedAcquirer = matchingAcquirerList[0]
                        selectedAcquirerIndex = cardConfigAcquirerIndexList.indexOf(selectedAcquirer.index)
                    }
                    else -> {
                        val acquirerLabelList = matchingAcquirerList.map { it.label }
                        // Labels are shown in matchingAcquirerList order, so the returned index
                        // can be used directly on that list.
                        val acquirerSelectionResult: AcquirerSelectionResult = paymentLauncherUiKit.selectAcquirer(
                            acquirerList = acquirerLabelList
                        )

                        // A selection counts only when the action is SELECT_ITEM and the index is
                        // not -1.
                        if (acquirerSelectionResult.uiAction == UiAction.SELECT_ITEM
                            && acquirerSelectionResult.selectedAcquirerIndex != -1
                        ) {
                            val selectedAcquirer = matchingAcquirerList[acquirerSelectionResult.selectedAcquirerIndex]
                            selectedAcquirerIndex = cardConfigAcquirerIndexList.indexOf(selectedAcquirer.index)
                        } else if (acquirerSelectionResult.uiAction == UiAction.TIMEOUT) {
                            paymentLauncherUiKit.showTimeoutScreen()
                            return getFlowErrorResult(CardDetectionError.CANCEL_SELECT_ACQUIRER)
                        } else {
                            // Any other action, including SELECT_ITEM with index -1, ends as a
                            // cancel and shows no screen.
                            return getFlowErrorResult(CardDetectionError.CANCEL_SELECT_ACQUIRER)
                        }
                    }
                }

                Logger.d("End manual entry process")

                // Both cardConfigIndex and selectedHostIndex are read from the same config entry,
                // so the card and host stay paired.
                return Result.Success(CardDetectionOutputData(
                    entryMode = EntryMode.MANUAL,
                    cardConfigIndex = cardConfig[selectedAcquirerIndex].cardId,
                    manualEntryData = manualEntryData,
                    selectedHostIndex = cardConfig[selectedAcquirerIndex].hostId
                ))
            }
            UiAction.TIMEOUT -> {
                paymentLauncherUiKit.showTimeoutScreen()
                return getFlowErrorResult(CardDetectionError.TIMEOUT)
            }
            else -> {
                // Any action other than OK or TIMEOUT returns CANCEL_DETECTION without showing a
                // screen.
                return getFlowErrorResult(CardDetectionError.CANCEL_DETECTION)
            }
        }
    }

    /**
     * Logs the same end marker as the success path, so every exit writes it.
     */
    private fun getFlowErrorResult(error: CardDetectionError): CardDetectionErrorOutput {
        Logger.d("End manual entry process")
        return CardDetectionErrorOutput(error = error)
    }

    /**
     * The when is exhaustive over the three config values, so a new Cvv value will not compile
     * until a branch is added here.
     */
    private fun convertToUiKitCvv(cvv: CardDetectionCardConfig.Cvv): CvvStatus {
        return when (cvv) {
            CardDetectionCardConfig.Cvv.NO_CVV -> CvvStatus.NO_CVV
            CardDetectionCardConfig.Cvv.CVV_PROMPT_AND_NO_BYPASS -> CvvStatus.CVV_PROMPT_AND_NO_BYPASS
            CardDetectionCardConfig.Cvv.CVV_PROMPT_AND_ALLOW_BYPASS -> CvvStatus.CVV_PROMPT_AND_ALLOW_BYPASS
        }
    }

    /**
     * Examples: 0 or less gives an empty list and 3 gives [3]. 16 gives [4, 4, 4, 4], because a
     * zero remainder adds nothing. 19 gives [4, 4, 4, 4, 3].
     */
    private fun convertToBlockFormat(length: Int): List<Int> {
        when {
            length <= 0 -> {
                return emptyList()
            }
            length <= DEFAULT_BLOCK_FORMAT_LENGTH -> {
                return listOf(length)
            }
            else -> {
                var mutableLength = length
                val blockFormat = mutableListOf<Int>()

                while (mutableLength >= DEFAULT_BLOCK_FORMAT_LENGTH) {
                    blockFormat.add(DEFAULT_BLOCK_FORMAT_LENGTH)
                    mutableLength -= DEFAULT_BLOCK_FORMAT_LENGTH
                }

                if (mutableLength != 0) {
                    blockFormat.add(mutableLength)
                }

                return blockFormat
            }
        }
    }
}
