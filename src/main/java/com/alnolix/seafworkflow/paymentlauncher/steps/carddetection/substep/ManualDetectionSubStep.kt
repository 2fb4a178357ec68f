/*
 * Runs manual card entry for card detection. It turns the merchant card configs that allow manual
 * entry into UI-kit card configs and asks the secure UI kit for the card details. It then matches
 * the entered PAN back to those configs and picks an acquirer among the hosts they name. Each
 * non-OK UI outcome, and each unmatched card or acquirer, ends the flow through
 * getFlowErrorResult, after any error, warning or timeout screen has been shown. VOID transactions
 * never require expiry and return before any acquirer is chosen.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.substep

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

internal class ManualDetectionSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val secureUiKit: SecureUiKit,
    private val cardDetectionConfigList: List<CardDetectionCardConfig>
) {

    /**
     * Suspends on the secure entry screen and, when several acquirers qualify, on the acquirer
     * picker; the success result carries the matched config's cardId and hostId.
     */
    suspend fun execute(
        acquirerList: List<CardDetectionAcquirer>,
        transactionType: TransactionType
    ): Result<CardDetectionOutputData> {
        Logger.d("Start manual entry process")

        // convert card detection config to card config
        val cardConfigList = ArrayList<CardConfig>()
        // Only configs with manualEntry set reach the UI kit, so if none allow it an empty list is
        // sent.
        cardDetectionConfigList.forEach { config ->
            if (config.manualEntry) {
                // For VOID the expiry date is never required, whatever the config says.
                val expiryDateCheck =
                    if (transactionType == TransactionType.VOID) false else config.expirationDateRequired
                // The PAN block layout comes from panMaxLength, so a 19-digit maximum gives [4, 4,
                // 4, 4, 3]; panMinLength is taken from panLength.
                cardConfigList.add(
                    CardConfig(
                        lowPrefix = config.binRangeLowValue,
                        highPrefix = config.binRangeHighValue,
                        isExpiryDateRequired = expiryDateCheck,
                        cvvStatus = config.fallbackThreshold.convertToUiKitCvv(),
                        panBlockFormat = config.panMaxLength.convertToBlockFormat(),
                        panMaxLength = config.panMaxLength,
                        panMinLength = config.panLength,
                        luhnCheckRequired = config.luhnCheckRequired,
                        cardSaleEnable = config.isSaleEnabled,
                        cardBalanceEnable = config.isBalanceEnabled,
                        cardOfflineSaleEnable = config.isOfflineSaleEnabled,
                        cardPreAuthCompEnable = config.isPreAuthCompEnabled,
                        cardCashEnable = config.isCashEnabled,
                        cardPreAuthEnable = config.isPreAuthEnabled,
                        cardRefundEnable = config.isRefundEnabled,
                        cardVoidAuthCompEnable = config.isVoidAuthCompleteEnabled,
                        cardVoidCashEnable = config.isVoidCashEnabled,
                        cardVoidEnable = config.isVoidEnabled,
                        cardVoidPreAuthEnable = config.isVoidPreAuthEnabled,
                        cardVoidRefundEnable = config.isVoidRefundEnabled,
                        cardVoidSaleEnable = config.isVoidSaleEnabled
                    )
                )
            }
        }
        // The transaction type is passed as its enum constant name.
        val manualEntryResult =
            secureUiKit.inputManualCardInfo(transactionType = transactionType.name, cardConfigs = cardConfigList)

        Logger.d("Manual process result: $manualEntryResult")
        val manualEntryData: ManualEntryData
        val cardConfig: List<CardDetectionCardConfig>
        when (manualEntryResult.uiAction) {
            UiAction.OK -> {
                // When present, the expiry date is converted to YYMM; otherwise it stays null.
                manualEntryData = ManualEntryData(
                    panBlock = manualEntryResult.panBlock,
                    expiredDate = manualEntryResult.expiredDate?.let { DateConverter.convertDateToYYMM(it) },
                    cvv = manualEntryResult.cvv
                )
                // The lookup can return several configs for one PAN, and each one is a candidate
                // host; an empty list means no manual config covers this card.
                cardConfig = cardDetectionConfigList.findConfigByCardNumber(manualEntryData.panBlock)
                // merchant have not configured for this card
                if (cardConfig.isEmpty()) {
                    paymentLauncherUiKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED)
                    return getFlowErrorResult(CardDetectionError.UNSUPPORTED_CARD)
                }
            }

            UiAction.TIMEOUT -> {
                paymentLauncherUiKit.showTimeoutScreen()
                return getFlowErrorResult(CardDetectionError.TIMEOUT)
            }

            // BACK yields CANCEL_MANUAL, while any action not handled above yields the broader
            // CANCEL_DETECTION.
            UiAction.BACK -> return getFlowErrorResult(CardDetectionError.CANCEL_MANUAL)
            else -> return getFlowErrorResult(CardDetectionError.CANCEL_DETECTION)
        }

        // hostIds keep the order of cardConfig, so a position in acquirerIndexList is also a
        // position in cardConfig; supportedAcquirers keeps acquirerList's order.
        val acquirerIndexList = cardConfig.map { it.hostId }
        val supportedAcquirers =
            acquirerList.filter { acquirerIndex -> acquirerIndex.index in acquirerIndexList }
        // VOID succeeds here without cardConfigIndex or selectedHostIndex, even when no acquirer
        // matches.
        if (transactionType == TransactionType.VOID) {
            return Result.Success(
                CardDetectionOutputData(
                    entryMode = EntryMode.MANUAL,
                    manualEntryData = manualEntryData
                )
            )
        }

        // This maps the chosen acquirer back to a cardConfig position through indexOf, which finds
        // the first config with that hostId. For example, with hostIds [3, 5] and only acquirer
        // index 5 supported, indexOf(5) is 1, so cardConfig[1] is used.
        val originalSelectedIndex: Int =
            when (supportedAcquirers.size) {
                0 -> {
                    paymentLauncherUiKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.UNSUPPORTED_CARD)
                    return getFlowErrorResult(CardDetectionError.UNSUPPORTED_CARD)
                }

                1 -> acquirerIndexList.indexOf(supportedAcquirers[0].index)
                else -> {  // multiple acquirer => choice acquirer
                    // Labels are listed in supportedAcquirers order, so the returned
                    // selectedAcquirerIndex indexes that list.
                    val acquirerResult =
                        paymentLauncherUiKit.selectAcquirer(
                            acquirerList = supportedAcquirers.map { acquirer -> acquirer.label })
                    when {
                        // A selection that reports -1 counts as no choice and falls through to the
                        // cancel branch.
                        acquirerResult.uiAction == UiAction.SELECT_ITEM &&
                                acquirerResult.selectedAcquirerIndex != -1 -> {
                            acquirerIndexList.indexOf(
                                supportedAcquirers[acquirerResult.selectedAcquirerIndex].index
                            )
                        }

                        // A timeout shows the timeout screen but reports the same error as a
                        // cancelled selection.
                        acquirerResult.uiAction == UiAction.TIMEOUT -> {
                            paymentLauncherUiKit.showTimeoutScreen()
                            return getFlowErrorResult(CardDetectionError.CANCEL_SELECT_ACQUIRER)
                        }

                        else -> return getFlowErrorResult(CardDetectionError.CANCEL_SELECT_ACQUIRER)
                    }
                }
            }

        Logger.d("End manual entry process")
        return Result.Success(
            CardDetectionOutputData(
                entryMode = EntryMode.MANUAL,
                cardConfigIndex = cardConfig[originalSelectedIndex].cardId,
                manualEntryData = manualEntryData,
                selectedHostIndex = cardConfig[originalSelectedIndex].hostId
            )
        )
    }

    /**
     * Logs the end message so that every early exit leaves the same trace as the success path.
     */
    private fun getFlowErrorResult(error: CardDetectionError): CardDetectionErrorOutput {
        Logger.d("End manual entry process")
        return CardDetectionErrorOutput(
            error = error
        )
    }

    /**
     * This method use to convert from Card detection Cvv Prompt status to Ui kit Cvv Prompt Status
     *
     * @return Cvv status in Ui kit SDK
     */
    private fun CardDetectionCardConfig.Cvv.convertToUiKitCvv(): CvvStatus = when (this) {
        // The mapping is one-to-one, and because the when has no else branch, a new config value
        // will not compile until it is mapped.
        CardDetectionCardConfig.Cvv.NO_CVV -> CvvStatus.NO_CVV
        CardDetectionCardConfig.Cvv.CVV_PROMPT_AND_NO_BYPASS -> CvvStatus.CVV_PROMPT_AND_NO_BYPASS
        CardDetectionCardConfig.Cvv.CVV_PROMPT_AND_ALLOW_BYPASS -> CvvStatus.CVV_PROMPT_AND_ALLOW_BYPASS
    }

    /**  convert from total length PAN to the list of split PAN length
     * For example: 6 => [4, 2], 10 => [4, 4, 2], 16 => [4, 4, 4, 4]...
     * @return List int
     */
    private fun Int.convertToBlockFormat(): List<Int> {
        // Non-positive lengths give no blocks, and lengths up to the block size give one block, so
        // 3 becomes [3].
        if (this <= 0) return emptyList()
        if (this <= DEFAULT_BLOCK_FORMAT_LENGTH) return listOf(this)
        var remainingLength = this
        val result = ArrayList<Int>()
        // Full blocks are taken greedily; for 19 the loop adds four 4s and leaves 3 for the
        // trailing block.
        while (remainingLength >= DEFAULT_BLOCK_FORMAT_LENGTH) {
            result.add(DEFAULT_BLOCK_FORMAT_LENGTH)
            remainingLength -= DEFAULT_BLOCK_FORMAT_LENGTH
        }
        // After the loop, remainingLength is 0 to 3. A zero remainder adds no trailing block, so 16
        // stays [4, 4, 4, 4].
        if (remainingLength != 0) result.add(remainingLength)
        return result
    }

    companion object {
        /**
         * This is the block size used by convertToBlockFormat to split the PAN layout shown on the
         * manual entry screen.
         */
        private const val DEFAULT_BLOCK_FORMAT_LENGTH = 4
    }

}
