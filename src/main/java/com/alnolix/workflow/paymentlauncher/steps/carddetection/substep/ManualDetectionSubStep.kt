/*
 * Runs manual card entry. It builds UI card configs from the detection configs that allow manual
 * entry, asks the secure UI kit for the PAN, expiry and CVV, then matches the entered PAN back to
 * detection configs to pick an acquirer. One supported acquirer is taken directly, several are
 * offered to the user, and none shows a warning. Every exit returns either a success carrying the
 * manual entry data or an error output built by getFlowErrorResult.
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
 * cardDetectionConfigList is read twice: once to build the configs shown on the entry screen and
 * again to resolve the entered PAN.
 */
class ManualDetectionSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val secureUiKit: SecureUiKit,
    private val cardDetectionConfigList: List<CardDetectionCardConfig>,
) {

    companion object {
        /**
         * Group size for PAN digits on the entry screen, used by convertToBlockFormat.
         */
        private const val DEFAULT_BLOCK_FORMAT_LENGTH = 4
    }

    suspend fun execute(
        acquirerList: List<CardDetectionAcquirer>,
        transactionType: TransactionType,
    ): Result<CardDetectionOutputData> {
        Logger.d("Start manual entry process")

        // Only configs with manualEntry set are passed to the UI, so other ranges are never
        // offered. If none qualify, an empty list is still passed.
        val cardConfigList = arrayListOf<CardConfig>()
        cardDetectionConfigList.forEach {
            if (it.manualEntry) {
                cardConfigList.add(
                    CardConfig(
                        lowPrefix = it.panLowRange,
                        highPrefix = it.panHighRange,
                        isExpiryDateRequired = it.expiryDateCheck,
                        cvvStatus = convertToUiKitCvv(it.cvvManualEntry),
                        panBlockFormat = convertToBlockFormat(it.panMaxLength),
                        panMinLength = it.panMinLength,
                        panMaxLength = it.panMaxLength,
                        luhnCheckRequired = it.isLuhnCheckRequired,
                        cardSaleEnable = it.cardSaleEnable,
                        cardCashEnable = it.cardCashEnable,
                        cardPreAuthEnable = it.cardPreAuthEnable,
                        cardOfflineSaleEnable = it.cardOfflineSaleEnable,
                        cardRefundEnable = it.cardRefundEnable,
                        cardVoidEnable = it.cardVoidEnable,
                        cardVoidPreAuthEnable = it.cardVoidPreAuthEnable,
                        cardPreAuthCompEnable = it.cardPreAuthCompEnable,
                        cardBalanceEnable = it.cardBalanceEnable,
                        cardVoidSaleEnable = it.cardVoidSaleEnable,
                        cardVoidRefundEnable = it.cardVoidRefundEnable,
                        cardVoidCashEnable = it.cardVoidCashEnable,
                        cardVoidAuthCompEnable = it.cardVoidAuthCompEnable,
                    ),
                )
            }
        }

        // Suspends until the user finishes or leaves the secure entry screen. The returned
        // uiAction selects the branch below.
        val secureManualEntryResult =
            secureUiKit.inputManualCardInfo(
                transactionType = transactionType.name,
                cardConfigs = cardConfigList,
            )
        Logger.d("Manual process result: $secureManualEntryResult")

        return when (secureManualEntryResult.uiAction) {
            UiAction.OK -> {
                val manualEntryData =
                    ManualEntryData(
                        panBlock = secureManualEntryResult.panBlock,
                        expiredDate =
                        secureManualEntryResult.expiredDate?.let {
                            // Expiry is converted to YYMM only when present. A null expiry stays
                            // null in ManualEntryData.
                            DateConverter.convertDateToYYMM(it)
                        },
                        cvv = secureManualEntryResult.cvv,
                    )

                // find configs based on the pan to get the corresponding acquirers
                val configList =
                    cardDetectionConfigList.findConfigByCardNumber(manualEntryData.panBlock)

                // No detection config matches the PAN, so an error screen is shown, unlike the
                // warning screen used when configs match but no acquirer is available.
                if (configList.isEmpty()) {
                    paymentLauncherUiKit.showErrorScreen(
                        errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED,
                    )

                    return getFlowErrorResult(CardDetectionError.UNSUPPORTED_CARD)
                }

                // This list is parallel to configList: position i holds config i's acquirer index,
                // so indexOf gives a position in configList. If two configs share an acquirer,
                // indexOf returns the first one.
                val flowAcquirerIndexes = configList.map { it.acquirerIndex }

                // Keeps the acquirerList order, so the selection screen lists acquirers in that
                // order rather than config order.
                val supportedAcquirerList =
                    acquirerList.filter { acquirer ->
                        flowAcquirerIndexes.contains(acquirer.index)
                    }

                // VOID returns before acquirer resolution, so cardConfigIndex and
                // selectedHostIndex are not set here. An empty supported list is not treated as an
                // error for VOID.
                if (transactionType == TransactionType.VOID) {
                    return Result.Success(
                        CardDetectionOutputData(
                            entryMode = EntryMode.MANUAL,
                            manualEntryData = manualEntryData,
                        ),
                    )
                }

                val originalSelectedIndex =
                    when {
                        // The PAN matched configs, but none of their acquirers is in acquirerList.
                        supportedAcquirerList.isEmpty() -> {
                            // display unsupported screen
                            paymentLauncherUiKit.showWarningScreen(
                                warningCode = PaymentLauncherWarningCode.UNSUPPORTED_CARD,
                            )
                            return getFlowErrorResult(CardDetectionError.UNSUPPORTED_CARD)
                        }

                        supportedAcquirerList.size == 1 -> {
                            // With config acquirer indexes [3, 5] and only acquirer 5 available,
                            // indexOf(5) is 1, so configList[1] is used below.
                            flowAcquirerIndexes.indexOf(supportedAcquirerList.first().index)
                        }

                        else -> {
                            // display select acquirer screen and get user selection
                            val result =
                                paymentLauncherUiKit.selectAcquirer(
                                    acquirerList = supportedAcquirerList.map { it.label },
                                )

                            // Any action other than choosing an item, or a choice of -1, cancels
                            // the flow. Only a timeout also shows the timeout screen.
                            if (result.uiAction != UiAction.SELECT_ITEM ||
                                result.selectedAcquirerIndex == -1
                            ) {
                                if (result.uiAction == UiAction.TIMEOUT) {
                                    paymentLauncherUiKit.showTimeoutScreen()
                                }
                                return getFlowErrorResult(CardDetectionError.CANCEL_SELECT_ACQUIRER)
                            }

                            // The UI returns a position in the label list, which matches
                            // supportedAcquirerList. That position is mapped to the acquirer's
                            // index and then to a position in configList.
                            val selectedAcquirerIndex =
                                supportedAcquirerList[result.selectedAcquirerIndex].index
                            flowAcquirerIndexes.indexOf(selectedAcquirerIndex)
                        }
                    }

                Logger.d("End manual entry process")
                // cardConfigIndex and selectedHostIndex both come from the same resolved config
                // entry.
                Result.Success(
                    CardDetectionOutputData(
                        cardConfigIndex = configList[originalSelectedIndex].index,
                        entryMode = EntryMode.MANUAL,
                        manualEntryData = manualEntryData,
                        selectedHostIndex = configList[originalSelectedIndex].acquirerIndex,
                    ),
                )
            }

            UiAction.TIMEOUT -> {
                paymentLauncherUiKit.showTimeoutScreen()

                getFlowErrorResult(
                    error = CardDetectionError.TIMEOUT,
                )
            }

            // Back from the entry screen is reported separately from every other non-OK action,
            // which falls through to CANCEL_DETECTION.
            UiAction.BACK -> getFlowErrorResult(CardDetectionError.CANCEL_MANUAL)

            else -> getFlowErrorResult(CardDetectionError.CANCEL_DETECTION)
        }
    }

    /**
     * Logs the end of the process so that error exits log it just as the success path does.
     */
    private fun getFlowErrorResult(error: CardDetectionError): CardDetectionErrorOutput {
        Logger.d("End manual entry process")
        return CardDetectionErrorOutput(error = error)
    }

    /**
     * The exhaustive when makes a new Cvv value fail to compile until a mapping is added here.
     */
    private fun convertToUiKitCvv(cvv: CardDetectionCardConfig.Cvv): CvvStatus {
        return when (cvv) {
            CardDetectionCardConfig.Cvv.NO_CVV -> CvvStatus.NO_CVV
            CardDetectionCardConfig.Cvv.CVV_PROMPT_AND_NO_BYPASS -> CvvStatus.CVV_PROMPT_AND_NO_BYPASS
            CardDetectionCardConfig.Cvv.CVV_PROMPT_AND_ALLOW_BYPASS -> CvvStatus.CVV_PROMPT_AND_ALLOW_BYPASS
        }
    }

    /**
     * Splits the maximum PAN length into groups of four with any remainder last: 19 gives [4, 4,
     * 4, 4, 3], 16 gives [4, 4, 4, 4], 3 gives [3], and zero or a negative value gives an empty
     * list.
     */
    private fun convertToBlockFormat(panMaxLength: Int): List<Int> {
        if (panMaxLength <= 0) return emptyList()

        if (panMaxLength <= DEFAULT_BLOCK_FORMAT_LENGTH) return listOf(panMaxLength)

        var lengthToFormat = panMaxLength
        val result = arrayListOf<Int>()
        while (lengthToFormat >= DEFAULT_BLOCK_FORMAT_LENGTH) {
            result.add(DEFAULT_BLOCK_FORMAT_LENGTH)
            lengthToFormat -= DEFAULT_BLOCK_FORMAT_LENGTH
        }

        // The remainder is appended only when it is nonzero, so 16 does not get a trailing 0
        // block.
        if (lengthToFormat != 0) {
            result.add(lengthToFormat)
        }

        return result
    }
}
