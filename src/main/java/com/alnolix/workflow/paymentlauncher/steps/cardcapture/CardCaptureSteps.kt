/*
 * Dispatches a card-capture request to the matching capture sub-step based on the card's entry
 * mode. Configured acquirers are first narrowed to those named by the input, and the input and
 * result list are logged. Contact and fall-forward entries take the ICC path, which has a separate
 * void variant. Contactless MSD and EMV entries take the contactless path. Each sub-step is built
 * fresh on every call from the same EMV steps, config and UI kit, and its result is returned
 * unchanged.
 */
package com.alnolix.workflow.paymentlauncher.steps.cardcapture

import com.alnolix.config.CardCaptureStepConfig
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorCode
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureInput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.FallbackFallForwardData
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType

class CardCaptureSteps(
    private val emvSteps: EmvSteps,
    private val stepConfig: CardCaptureStepConfig,
    private val paymentLauncherUIKit: PaymentLauncherUiKit,
) {
    suspend fun execute(
        cardCaptureInput: CardCaptureInput,
        fallbackFallForwardData: FallbackFallForwardData?
    ): Result<CardCaptureOutput> {
        // Keeps configured acquirers whose index is in the input's list, in config order rather
        // than input order. For example, config indexes 1, 2, 3 and input [3, 1] give acquirers 1
        // then 3. An empty index list passes an empty acquirer list on to the sub-step.
        val filteredAcquirerList = stepConfig.acquirers
            .filter { cardCaptureInput.acquirerIndexList.contains(it.index) }

        Logger.d("input: $cardCaptureInput")
        Logger.d("Acquirer list : $filteredAcquirerList")

        when (cardCaptureInput.entryMode) {
            EntryMode.CONTACT, EntryMode.FALL_FORWARD -> {
                if (cardCaptureInput.transactionType == TransactionType.VOID) {
                    // The void sub-step also gets the list of AIDs to remove for the void. Its
                    // arguments are passed by position, so their order must match its execute
                    // signature.
                    return VoidIccCardCaptureSubStep(
                        emvSteps = emvSteps,
                        stepConfig = stepConfig,
                        paymentLauncherUIKit = paymentLauncherUIKit,
                        originalRetryTime = stepConfig.retryTime
                    ).execute(
                        cardCaptureInput.entryMode,
                        cardCaptureInput.remainCardApplicationList,
                        filteredAcquirerList,
                        cardCaptureInput.voidTransactionRemoveAidList,
                        fallbackFallForwardData,
                        cardCaptureInput.isAidBlocked,
                    )
                } else {
                    // Both ICC sub-steps start from the configured retryTime as their original
                    // retry count.
                    return IccCardCaptureSubStep(
                        emvSteps = emvSteps,
                        stepConfig = stepConfig,
                        paymentLauncherUIKit = paymentLauncherUIKit,
                        originalRetryTime = stepConfig.retryTime
                    ).executeIccFlow(
                        entryMode = cardCaptureInput.entryMode,
                        remainCardApplicationList = cardCaptureInput.remainCardApplicationList,
                        acquirers = filteredAcquirerList,
                        fallbackFallForwardData = fallbackFallForwardData,
                        isAidBlocked = cardCaptureInput.isAidBlocked
                    )
                }
            }
            EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> {
                // Only the total amount and the filtered acquirers are passed here. Entry mode,
                // fallback data, remaining applications and the AID-blocked flag are not used on
                // the contactless path.
                return ClessCardCaptureSubStep(emvSteps, stepConfig, paymentLauncherUIKit).executeCless(cardCaptureInput.totalAmount,filteredAcquirerList)
            }
            else -> {
                // Any other entry mode ends with a generic FAIL error result rather than an
                // exception.
                Logger.e("Error on execute CardCaptureStep")
                return CardCaptureErrorOutput(CardCaptureErrorCode.FAIL)
            }
        }
    }
}
