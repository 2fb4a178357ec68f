/*
 * Sends a card capture request to a sub-step chosen by entry mode and transaction type. Before
 * routing, it narrows the configured acquirers to those whose index appears in the input. Contact
 * and fall-forward entries go to an ICC flow, and void transactions take a separate ICC flow.
 * Contactless MSD and EMV entries go to a contactless flow. Each sub-step is built on every call
 * from the same EMV steps, config and UI kit.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture

import com.alnolix.config.CardCaptureStepConfig
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture.io.CardCaptureInput
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.ClessCardCaptureSubStep
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.IccCardCaptureSubStep
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorCode
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.FallbackFallForwardData
import com.alnolix.workflow.types.EntryMode

class CardCaptureSteps(
    private val emvSteps: EmvSteps,
    private val stepConfig: CardCaptureStepConfig,
    private val paymentLauncherUIKit: PaymentLauncherUiKit
) {

    suspend fun execute(
        cardCaptureInput: CardCaptureInput,
        fallbackFallForwardData: FallbackFallForwardData?
    ): Result<CardCaptureOutput> {

        // Keeps config order, not input order: with configured indexes 0, 1, 2 and an input list
        // of [2, 0], the result holds acquirers 0 then 2. An empty input list yields an empty
        // list, which is still passed on.
        val filteredAcquirerList = stepConfig.acquirers.filter { cardCaptureInput.acquirerIndexList.contains(it.index) }
        Logger.d("input: $cardCaptureInput")
        Logger.d("Acquirer list : $filteredAcquirerList")

        when (cardCaptureInput.entryMode) {
            EntryMode.CONTACT, EntryMode.FALL_FORWARD -> {
                // Void transactions use a dedicated ICC flow that can drop given AIDs
                return if (cardCaptureInput.transactionType == TransactionType.VOID) {
                    // The safe call keeps a null removal list null; otherwise the sub-step
                    // receives a new mutable copy, so the input's list is left untouched.
                    VoidIccCardCaptureSubStep(emvSteps, stepConfig, paymentLauncherUIKit, stepConfig.retryTime).execute(
                        cardCaptureInput.entryMode,
                        cardCaptureInput.remainCardApplicationList,
                        filteredAcquirerList,
                        cardCaptureInput.voidTransactionRemoveAidList?.toMutableList(),
                        fallbackFallForwardData,
                        cardCaptureInput.isAidBlocked
                    )
                } else {
                    IccCardCaptureSubStep(emvSteps, stepConfig, paymentLauncherUIKit, stepConfig.retryTime).executeIccFlow(
                        cardCaptureInput.entryMode,
                        cardCaptureInput.remainCardApplicationList,
                        filteredAcquirerList,
                        fallbackFallForwardData,
                        cardCaptureInput.isAidBlocked
                    )
                }
            }
            // The contactless path uses only the amount and acquirers, ignoring remaining
            // applications, the AID-blocked flag and the fallback data.
            EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> {

                return ClessCardCaptureSubStep(
                    emvSteps, stepConfig, paymentLauncherUIKit
                ).executeCless(cardCaptureInput.totalAmount, filteredAcquirerList)
            }
            else ->{
                // Any other entry mode ends capture with a FAIL error output, without calling any
                // sub-step.
                Logger.e("Error on execute CardCaptureStep")
                return CardCaptureErrorOutput(CardCaptureErrorCode.FAIL)
            }
        }
    }
}
