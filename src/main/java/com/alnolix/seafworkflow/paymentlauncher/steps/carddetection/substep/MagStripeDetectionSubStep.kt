/*
 * Processes a swiped magnetic stripe during card detection. It checks the raw tracks, looks up
 * card configurations by the track 2 PAN, may ask the user to switch a chip-capable card to chip
 * or contactless, then settles on one acquirer and returns that configuration's card id and host
 * id. Error paths build their result through getFlowErrorResult, and most of them first show a
 * warning or error screen on the UI kit. The class keeps only its two constructor values and holds
 * no mutable state between calls.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.substep

import com.alnolix.ingp.types.iso7813.RawMagStripe
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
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
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.FallbackFallForwardData
import com.alnolix.workflow.types.EntryMode

/**
 * Holds the UI kit used for screens and dialogs, and the card configuration list that execute
 * searches by PAN on each call.
 */
internal class MagStripeDetectionSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val cardDetectionConfigList: List<CardDetectionCardConfig>,
) {

    /**
     * Execute magnetic stripe flow
     * @param transactionType [TransactionType]
     * @return output data if magnetic card reading succeed
     *         CardDetectionError if magnetic card reading fail
     */
    suspend fun execute(
        transactionType: TransactionType,
        rawMagData: RawMagStripe?,
        acquirerList: List<CardDetectionAcquirer>,
        fallbackFallForwardData: FallbackFallForwardData?,
    ): Result<CardDetectionOutputData> {
        Logger.d("#CardDetectionSteps: Start magnetic flow")
        val track1 = rawMagData?.track1
        val track2 = rawMagData?.track2
        // Track 2 is required because its PAN and service code drive every later step, while track
        // 1 is only logged. The incoming fallback data is passed on so the caller keeps its
        // entry-mode context.
        if (rawMagData == null || track2 == null) {
            Logger.d(
                "#CardDetectionSteps: Raw present: ${rawMagData != null}, " +
                        "track 1 present: ${track1 != null}, track2 present: ${track2 != null}" +
                        "\nReading Mag Stripe isn't successfully"
            )
            paymentLauncherUiKit.showWarningScreen(
                warningCode = PaymentLauncherWarningCode.READ_CARD_FAIL_TRY_AGAIN,
            )
            return getFlowErrorResult(
                CardDetectionError.CANT_READ_MAGNETIC_DATA,
                fallbackFallForwardData,
            )
        }
        // The order of this list matters, because the acquirer choice is later turned back into a
        // position in it.
        val cardConfigList = cardDetectionConfigList.findConfigByCardNumber(track2.pan)
        Logger.d("#CardDetectionSteps: Card config: $cardConfigList")
        if (cardConfigList.isEmpty()) {
            paymentLauncherUiKit.showWarningScreen(
                warningCode = PaymentLauncherWarningCode.UNSUPPORTED_CARD,
            )
            return getFlowErrorResult(CardDetectionError.UNSUPPORTED_CARD)
        }
        // cardConfigAcquirerIndexes keeps cardConfigList order, so position i refers to config i.
        // For example, with config hostIds [3, 5] and acquirers indexed 1, 3 and 5, only acquirers
        // 3 and 5 are allowed.
        val cardConfigAcquirerIndexes = cardConfigList.map { it.hostId }
        val allowedAcquirerList =
            acquirerList.filter { it.index in cardConfigAcquirerIndexes }

        // Only the first matching config's checkSVC flag decides whether the service code is
        // checked.
        val isCheckServiceCodeRequired = cardConfigList.first().checkSVC
        Logger.d("#CardDetectionSteps: isCheckServiceCodeRequired = $isCheckServiceCodeRequired")
        val isIccCard = isIccCard(track2.serviceCode)
        Logger.d("#CardDetectionSteps:Chip card or cless card: $isIccCard Normal magnetic card: ${!isIccCard}")
        // With no fallback data, the read counts as a plain swipe.
        val currentEntryMode = fallbackFallForwardData?.entryMode ?: EntryMode.MAGSTRIPE
        // The check applies only when a chip-capable card is swiped as a normal read. Once
        // fallback data records a recentUsedMethod, the swipe goes on to normal processing.
        if (isCheckServiceCodeRequired &&
            isIccCard &&
            currentEntryMode != EntryMode.FALLBACK &&
            currentEntryMode != EntryMode.FALL_FORWARD
        ) {
            // If NO Fall back data
            // -> Force to do the fall forward
            if (fallbackFallForwardData?.recentUsedMethod == null) {
                Logger.d("Service code start by 2 or 6 ---------> Forward is needed.")
                val fallBackActionResult = paymentLauncherUiKit.showErrorScreenWithConfirmCancel(
                    errorCode = PaymentLauncherErrorCode.RESULT_FALLFORWARD_SWIPE_TO_CONTACT_CLESS_CARD,
                )
                // OK means the user accepted switching to chip or contactless, so the result is
                // FORWARD_NEEDED. Any unexpected action is treated as a cancel.
                val error = when (fallBackActionResult.uiAction) {
                    UiAction.CANCEL -> CardDetectionError.CANCEL_DETECTION
                    UiAction.TIMEOUT -> CardDetectionError.TIMEOUT
                    UiAction.OK -> CardDetectionError.FORWARD_NEEDED
                    else -> {
                        Logger.w(
                            "Wrong action: ${fallBackActionResult.uiAction.name} ",
                        )
                        CardDetectionError.CANCEL_DETECTION
                    }
                }
                Logger.d("Fallback action select: ${error.name}")
                return getFlowErrorResult(
                    cardDetectionError = error,
                    fallbackFallForwardData = fallbackFallForwardData,
                )
            }
        }

        // A void returns before acquirer selection, so its output carries no card config or host
        // index, and its entry mode is passed through unchanged.
        if (transactionType == TransactionType.VOID) {
            return Result.Success(
                CardDetectionOutputData(
                    entryMode = currentEntryMode,
                    magStripeData = rawMagData,
                ),
            )
        }

        val selectedAcquirerConfigIndex: Int

        when (allowedAcquirerList.size) {
            0 -> {
                paymentLauncherUiKit.showWarningScreen(
                    warningCode = PaymentLauncherWarningCode.UNSUPPORTED_CARD,
                )
                return getFlowErrorResult(CardDetectionError.UNSUPPORTED_CARD)
            }
            1 -> {
                // indexOf returns the first config with this hostId, so if hostIds repeat, the
                // earliest config wins.
                selectedAcquirerConfigIndex =
                    cardConfigAcquirerIndexes.indexOf(allowedAcquirerList[0].index)
            }
            else -> {
                val acquirerLabelList = allowedAcquirerList.map { it.label }
                val acquirerResult = paymentLauncherUiKit.selectAcquirer(
                    acquirerList = acquirerLabelList,
                )
                Logger.d("#CardDetectionSteps: Select acquirer result: $acquirerResult")
                // selectedAcquirerIndex is a position in allowedAcquirerList, since the labels
                // were built in the same order. A value of -1 means nothing was chosen.
                if (acquirerResult.uiAction == UiAction.SELECT_ITEM
                    && acquirerResult.selectedAcquirerIndex != -1
                ) {
                    val selectedAcquirer =
                        allowedAcquirerList[acquirerResult.selectedAcquirerIndex]
                    selectedAcquirerConfigIndex = cardConfigAcquirerIndexes
                        .indexOf(selectedAcquirer.index)
                } else {
                    // Both timeout and cancel end with CANCEL_SELECT_ACQUIRER and no fallback
                    // data. Only a timeout shows the extra timeout screen.
                    if (acquirerResult.uiAction == UiAction.TIMEOUT) {
                        paymentLauncherUiKit.showTimeoutScreen()
                    }
                    return getFlowErrorResult(CardDetectionError.CANCEL_SELECT_ACQUIRER)
                }
            }
        }
        //=================================================CHECK FALLBACK=====================================================//
        val entryMode = if (currentEntryMode == EntryMode.FALLBACK) {
            // Only FALLBACK is kept. FALL_FORWARD and MAGSTRIPE are both reported as MAGSTRIPE.
            EntryMode.FALLBACK
        } else {
            EntryMode.MAGSTRIPE
        }
        // The card id and host id come from the same config row, the one that matches the chosen
        // acquirer.
        val paymentMethodIndex = cardConfigList[selectedAcquirerConfigIndex].cardId
        val acquirerIndex = cardConfigList[selectedAcquirerConfigIndex].hostId
        val output = CardDetectionOutputData(
            entryMode = entryMode,
            cardConfigIndex = paymentMethodIndex,
            magStripeData = rawMagData,
            selectedHostIndex = acquirerIndex,
        )
        Logger.d(
            "End magnetic flow, output = \n entryMode: $entryMode, " +
                    "paymentMethodIndex: $paymentMethodIndex, acquirerIndex: $acquirerIndex"
        )
        return Result.Success(output)
    }

    /**
     * fallbackFallForwardData defaults to null, so the unsupported-card and acquirer-cancel paths
     * return no fallback context.
     */
    private fun getFlowErrorResult(
        cardDetectionError: CardDetectionError,
        fallbackFallForwardData: FallbackFallForwardData? = null,
    ): CardDetectionErrorOutput {
        Logger.d("#CardDetectionSteps: End manual entry process")
        return CardDetectionErrorOutput(cardDetectionError, fallbackFallForwardData)
    }

    /**
     * Returns true when the first service code digit is 2 or 6. For example, "201" gives 2, which
     * is true, and "101" gives 1, which is false. An empty code gives false.
     */
    private fun isIccCard(serviceCode: String): Boolean {
        if (serviceCode.isEmpty()) {
            return false
        }
        val iccChipCardFirstDigitList =
            listOf(INTERNATIONAL_IC_FEASIBILITY_FIRST_DIGIT, NATIONAL_IC_FEASIBILITY_FIRST_DIGIT)
        return iccChipCardFirstDigitList.contains(serviceCode.first().toString().toInt())
    }

    companion object {
        /**
         * These are the first service code digits that make isIccCard report a chip-capable card.
         */
        private const val INTERNATIONAL_IC_FEASIBILITY_FIRST_DIGIT = 2
        private const val NATIONAL_IC_FEASIBILITY_FIRST_DIGIT = 6
    }
}
