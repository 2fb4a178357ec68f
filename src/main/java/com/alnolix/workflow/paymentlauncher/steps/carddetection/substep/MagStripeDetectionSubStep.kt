/*
 * Decides the outcome of a swiped magnetic-stripe read in card detection. Track 2's PAN picks the
 * matching card configs, and its service code flags chip or contactless cards. A chip-capable card
 * swiped outside a fallback or fall-forward context ends with a fall-forward prompt. A void
 * returns at once; other transactions resolve an acquirer automatically or through the UI kit.
 * Failures become CardDetectionErrorOutput via getFlowErrorResult, and fallbackFallForwardData is
 * carried only on the fall-forward and unreadable-stripe paths.
 */
package com.alnolix.workflow.paymentlauncher.steps.carddetection.substep

import com.alnolix.ingp.types.iso7813.RawMagStripe
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.carddetection.CardDetectionError
import com.alnolix.workflow.paymentlauncher.steps.carddetection.findConfigByCardNumber
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionAcquirer
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionCardConfig
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.FallbackFallForwardData
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType

class MagStripeDetectionSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val cardDetectionConfigList: List<CardDetectionCardConfig>,
) {
    /**
     * Success carries CardDetectionOutputData, and every early return yields a
     * CardDetectionErrorOutput, which is returned as this Result type. Most error paths show a UI
     * screen first; a plain acquirer-selection cancel shows none.
     */
    suspend fun execute(
        transactionType: TransactionType,
        rawMagData: RawMagStripe?,
        acquirerList: List<CardDetectionAcquirer>,
        fallbackFallForwardData: FallbackFallForwardData?
    ): Result<CardDetectionOutputData> {
        Logger.d("#CardDetectionSteps: Start magnetic flow")

        val rawMagStripe = rawMagData
        val track1 = rawMagStripe?.track1
        val track2 = rawMagStripe?.track2

        // Track 2 is required because both the PAN and the service code come from it; track 1
        // alone sends control to the unreadable-stripe branch.
        if (rawMagStripe != null && track2 != null) {
            val cardConfig = cardDetectionConfigList.findConfigByCardNumber(track2.pan)
            Logger.d("#CardDetectionSteps: Card config: $cardConfig")

            // findConfigByCardNumber returns the matching config entries, and an empty list means
            // no config covers this PAN.
            if (cardConfig.isEmpty()) {
                paymentLauncherUiKit.showWarningScreen(
                    warningCode = PaymentLauncherWarningCode.UNSUPPORTED_CARD
                )
                return getFlowErrorResult(CardDetectionError.UNSUPPORTED_CARD)
            }

            // acquirerCodeList is positionally parallel to cardConfig, and cardAcquirer keeps
            // acquirerList order rather than config order.
            val acquirerCodeList = cardConfig.map { it.acquirerIndex }
            val cardAcquirer = acquirerList.filter { it.index in acquirerCodeList }
            val isChipOrClessCard = isIccCard(serviceCode = track2.serviceCode)
            if (isChipOrClessCard) {
                Logger.d("#CardDetectionSteps: Chip card or cless card")
            } else {
                Logger.d("#CardDetectionSteps: Normal magnetic card")
            }


            val entryMode = when {
                // A fallback or fall-forward context supplies the entry mode; a fresh swipe is
                // MAGSTRIPE.
                fallbackFallForwardData?.entryMode != null -> fallbackFallForwardData.entryMode
                else -> EntryMode.MAGSTRIPE
            }

            // For example, service code "201" with no fallbackFallForwardData reaches the prompt,
            // while the same card swiped as FALLBACK continues.
            if (isChipOrClessCard &&
                entryMode != EntryMode.FALLBACK &&
                entryMode != EntryMode.FALL_FORWARD &&
                fallbackFallForwardData?.recentUsedMethod == null
            ) {
                Logger.d("Service code start by 2 or 6 ---------> Forward is needed.")
                return paymentLauncherUiKit.showErrorScreenWithConfirmCancel(
                    errorCode = PaymentLauncherErrorCode.RESULT_FALLFORWARD_SWIPE_TO_CONTACT_CLESS_CARD,
                ).let { result ->
                    val flowError = when (result.uiAction ) {
                        UiAction.OK -> CardDetectionError.FORWARD_NEEDED
                        UiAction.CANCEL -> CardDetectionError.CANCEL_DETECTION
                        UiAction.TIMEOUT -> CardDetectionError.TIMEOUT
                        else -> {
                            Logger.w("Wrong action: ${result.uiAction.name} ")
                            CardDetectionError.CANCEL_DETECTION
                        }
                    }
                    Logger.d("Fallback action select: ${flowError.name}")
                    getFlowErrorResult(flowError, fallbackFallForwardData)
                }
            }

            // A void needs no acquirer or config index, so only the entry mode and raw stripe are
            // returned.
            if (transactionType == TransactionType.VOID) {
                return Result.Success(
                    CardDetectionOutputData(
                        entryMode = entryMode,
                        magStripeData = rawMagData,
                    )
                )
            }

            // The chosen acquirer is mapped back to a position in cardConfig. Example: configs
            // with acquirerIndex [3, 5] and only acquirer 5 present give one match, indexOf(5) =
            // 1, so cardConfig[1] is used. indexOf takes the first config when two share an
            // acquirer.
            val acquirerIndex = when (cardAcquirer.size) {
                0 -> {
                    paymentLauncherUiKit.showWarningScreen(
                        warningCode = PaymentLauncherWarningCode.UNSUPPORTED_CARD
                    )
                    return getFlowErrorResult(CardDetectionError.UNSUPPORTED_CARD)
                }
                1 -> acquirerCodeList.indexOf(cardAcquirer[0].index)
                else -> {
                    val selectAcquirerResult = paymentLauncherUiKit.selectAcquirer(
                        acquirerList = cardAcquirer.map { it.label }
                    )

                    Logger.d("#CardDetectionSteps: Select acquirer result: $selectAcquirerResult")
                    // selectedAcquirerIndex is a position in the label list, which has the same
                    // order as cardAcquirer.
                    if (selectAcquirerResult.uiAction == UiAction.SELECT_ITEM && selectAcquirerResult.selectedAcquirerIndex != -1) {
                        acquirerCodeList.indexOf(cardAcquirer[selectAcquirerResult.selectedAcquirerIndex].index)
                    } else {
                        // Only a timeout shows an extra screen; a cancel returns silently.
                        if (selectAcquirerResult.uiAction == UiAction.TIMEOUT) paymentLauncherUiKit.showTimeoutScreen()
                        return getFlowErrorResult(CardDetectionError.CANCEL_SELECT_ACQUIRER)
                    }
                }
            }

            // cardConfigIndex and selectedHostIndex both come from the same cardConfig entry, so
            // they always describe one config.
            val cardCodeId = cardConfig[acquirerIndex].index
            val output = CardDetectionOutputData(
                entryMode = entryMode,
                cardConfigIndex = cardCodeId,

                // Magnetic stripe detection results:
                magStripeData = rawMagData,

                selectedHostIndex = cardConfig[acquirerIndex].acquirerIndex,
            )
            Logger.d("End magnetic flow, entryMode = $entryMode, cardConfigId = $cardCodeId, acquirerId = ${cardConfig[acquirerIndex].acquirerIndex}")
            return Result.Success(output)
        } else {
            // Reached when no raw data came back or track 2 is missing.
            Logger.d("#CardDetectionSteps: Raw present: ${rawMagStripe != null}, track 1 present: ${track1 != null}, track2 present: ${track2 != null}\n" + "Reading Mag Stripe isn't successfully")
            paymentLauncherUiKit.showWarningScreen(
                warningCode = PaymentLauncherWarningCode.READ_CARD_FAIL_TRY_AGAIN
            )
            return getFlowErrorResult(
                CardDetectionError.CANT_READ_MAGNETIC_DATA,
                fallbackFallForwardData = fallbackFallForwardData
            )
        }
    }

    /**
     * Wraps an error for return from execute. fallbackFallForwardData defaults to null, so callers
     * that omit it drop any fallback context.
     */
    private fun getFlowErrorResult(
        cardDetectionError: CardDetectionError,
        fallbackFallForwardData: FallbackFallForwardData? = null
    ): CardDetectionErrorOutput {
        Logger.d("#CardDetectionSteps: End manual entry process")
        return CardDetectionErrorOutput(
            error = cardDetectionError,
            fallbackFallForwardData = fallbackFallForwardData
        )
    }


    /**
     * Only the service code's first digit is read. "201" gives 2, which is true; "101" gives 1,
     * which is false; an empty code is false.
     */
    private fun isIccCard(serviceCode: String): Boolean {
        if (serviceCode.isEmpty()) return false
        val serviceCodeFlag = serviceCode.first().toString().toInt()
        if (serviceCodeFlag in listOf(NATIONAL_IC_FEASIBILITY_FIRST_DIGIT, INTERNATIONAL_IC_FEASIBILITY_FIRST_DIGIT)) {
            return true
        }
        return false
    }

    /**
     * These are the first service-code digits that isIccCard accepts as chip-capable.
     */
    companion object {
        private const val NATIONAL_IC_FEASIBILITY_FIRST_DIGIT = 6
        private const val INTERNATIONAL_IC_FEASIBILITY_FIRST_DIGIT = 2
    }
}
