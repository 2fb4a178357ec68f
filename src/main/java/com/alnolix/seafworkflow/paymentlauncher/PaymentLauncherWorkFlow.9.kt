package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.seafworkflow.paymentlauncher.steps.Step
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture.CardCaptureSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture.io.CardCaptureInput
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.CardDetectionSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.io.CardDetectionInputData
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorCode.*
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput

class PaymentLauncherWorkFlow {

    private val listSelectedAid: ArrayList<Aid> = arrayListOf()

    private var cardDetectionInputData: CardDetectionInputData? = null
    private var cardCaptureInput: CardCaptureInput? = null
    private var cardCaptureOutput: CardCaptureOutput? = null
    private var gratuityEntryOutput: GratuityEntryOutput? = null
    private var paymentLauncherResult: PaymentLauncherResult? = null
    private var selectTransactionOutput: SelectTransactionOutput? = null

    lateinit var cardCaptureSteps: CardCaptureSteps
        private set
    lateinit var cardDetectionSteps: CardDetectionSteps
        private set

    // Runs card capture and picks the next step from its outcome.
    private suspend fun performCardCaptureStep(): Step {
        // Any missing input from earlier steps ends the flow instead of running capture.
        val cardDetectionInputData = cardDetectionInputData ?: return Step.END_FLOW
        var captureInput = cardCaptureInput ?: return Step.END_FLOW
        val amountEntryOutput = selectTransactionOutput ?: return Step.END_FLOW
        // Passes every AID accepted by earlier successful captures in this workflow into the new
        // capture.
        captureInput = captureInput.copy(listSelectedAid = listSelectedAid)

        val cardCaptureOutputResult =
            cardCaptureSteps.execute(captureInput, cardDetectionInputData.fallbackFallForwardData)
        if (cardCaptureOutputResult.isError()) {
            val error = cardCaptureOutputResult.toError()
            val cardCaptureErrorOutput = error as? CardCaptureErrorOutput
            val amount = amountEntryOutput.enteredAmount
            val gratuityAmount = gratuityEntryOutput?.gratuityAmount
            val totalAmount = calculateTotalAmount(amount, gratuityAmount)

            // Starts with no methods and no acquirers, so each branch that reuses it must supply
            // both.
            val newCardDetectionInput = CardDetectionInputData(
                amount = totalAmount,
                availableMethods = emptySet(),
                acquirerList = emptyList(),
                selectedTxnType = amountEntryOutput.selectedTxnType
            )
            // A null here, from a failed cast or no error code, falls to the else branch and ends
            // the flow.
            return when (cardCaptureErrorOutput?.error) {
                NFC_SELECT_AID_FAILED, NFC_SELECT_OTHER_ERROR,
                NFC_INSUFFICIENT_BALANCE, USER_TIMEOUT,
                USER_CANCELED_SWIPE -> {
                    // Cleared so the flow ends with no result.
                    paymentLauncherResult = null
                    Step.END_FLOW
                }

                NFC_SWIPE_CARD, PROCESS_CARD_TIMEOUT -> {
                    // The provider is closed before every return to card detection.
                    remoteSdeProvider.closeProvider()
                    Step.CARD_DETECTION
                }

                MSD_FAILED_NO_FALLBACK, MSD_FAILED_WITH_FALLBACK -> {
                    val currentCardDetectionInputData = this.cardDetectionInputData ?: return Step.END_FLOW
                    // A magstripe failure offers every configured method again and keeps the
                    // previous acquirers.
                    this.cardDetectionInputData = newCardDetectionInput.copy(
                        availableMethods = cardDetectionSteps.stepConfig.availableMethods,
                        acquirerList = currentCardDetectionInputData.acquirerList
                    )
                    remoteSdeProvider.closeProvider()
                    Step.CARD_DETECTION
                }

                CHIP_INSERTION_TIMEOUT -> {
                    // Starts from the methods offered on the last detection, not the full
                    // configuration. If no recent method is reported, nothing is added.
                    val availableMethodGate = cardDetectionInputData.availableMethods.toMutableSet().apply {
                        // Offer magstripe as fallback unless the card was just swiped
                        cardCaptureErrorOutput.fallbackFallForwardData?.recentUsedMethod?.let {
                            if (it != DetectionInterface.MAG_READER) {
                                if (cardDetectionSteps.stepConfig.availableMethods.contains(DetectionMethod.MAGSTRIPE)) {
                                    add(DetectionMethod.MAGSTRIPE)
                                }
                            }
                        }
                    }
                    this.cardDetectionInputData = newCardDetectionInput.copy(
                        availableMethods = availableMethodGate,
                        acquirerList = cardDetectionInputData.acquirerList,
                        fallbackFallForwardData = cardCaptureErrorOutput.fallbackFallForwardData
                    )
                    remoteSdeProvider.closeProvider()
                    Step.CARD_DETECTION
                }

                CHIP_INSERTION_FAILED, CHIP_INSERTION_OTHER_ERROR -> {
                    val currentCardDetectionInputData = this.cardDetectionInputData ?: return Step.END_FLOW
                    // Starts from all configured methods. A failed insertion drops chip,
                    // contactless and device; any other chip error keeps chip so the card can be
                    // inserted again.
                    val availableMethodGate = cardDetectionSteps.stepConfig.availableMethods.toMutableSet().apply {
                        when (cardCaptureErrorOutput.error) {
                            CHIP_INSERTION_FAILED -> {
                                remove(DetectionMethod.CONTACTLESS)
                                remove(DetectionMethod.CHIP)
                                remove(DetectionMethod.DEVICE)
                            }

                            CHIP_INSERTION_OTHER_ERROR -> {
                                remove(DetectionMethod.CONTACTLESS)
                                remove(DetectionMethod.DEVICE)
                            }

                            else -> {
                                Logger.d("Other error = ${cardCaptureErrorOutput.error}")
                            }
                        }
                    }
                    this.cardDetectionInputData = newCardDetectionInput.copy(
                        availableMethods = availableMethodGate,
                        acquirerList = currentCardDetectionInputData.acquirerList,
                        fallbackFallForwardData = cardCaptureErrorOutput.fallbackFallForwardData
                    )
                    remoteSdeProvider.closeProvider()
                    Step.CARD_DETECTION
                }

                EMV_SELECT_APPLICATION -> {
                    // Stored so the next capture reselects among the remaining applications, and
                    // the AID list is refreshed again then.
                    cardCaptureInput = captureInput.copy(
                        isAppReselection = true,
                        remainCardApplicationList = cardCaptureErrorOutput.remainCardApplicationList
                    )
                    Step.CARD_CAPTURE
                }

                else -> {
                    Logger.e("Other error: ${cardCaptureOutputResult.toError()}")
                    Step.END_FLOW
                }
            }
        } else {
            cardCaptureOutput = cardCaptureOutputResult.toData()
            // Updated only when a result already exists; a null result stays null.
            paymentLauncherResult = paymentLauncherResult?.copy(
                filteredAcquirerList = cardCaptureOutput?.filteredAcquirerList
            )
            // Appended on every successful capture, so repeated captures grow the list and it may
            // hold duplicates.
            listSelectedAid.add(cardCaptureOutput!!.aid)
            return Step.START_TRANSACTION
        }
    }

}
