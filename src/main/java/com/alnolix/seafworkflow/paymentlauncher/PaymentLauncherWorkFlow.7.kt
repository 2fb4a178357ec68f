package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.config.TerminalConfig
import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.seafworkflow.paymentlauncher.steps.Step
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture.io.CardCaptureInput
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.CardDetectionSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.io.CardDetectionInputData
import com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation.ExpireDateValidationInput
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.paymentlauncher.steps.carddetection.CardDetectionError
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.GratuityType

class PaymentLauncherWorkFlow {
    // INPUTS
    private var selectTransactionOutput: SelectTransactionOutput? = null
    private var gratuityEntryOutput: GratuityEntryOutput? = null
    private var cardDetectionInputData: CardDetectionInputData? = null
    private var cardCaptureInput: CardCaptureInput? = null
    private var expireDateValidationInput: ExpireDateValidationInput? = null

    // OUTPUTS
    private var cardDetectionOutputData: CardDetectionOutputData? = null

    lateinit var cardDetectionSteps: CardDetectionSteps
        private set

    /**
     * Picks the next step from one card detection run and stores the input that step will read.
     * Retry branches return CARD_DETECTION after replacing cardDetectionInputData, except
     * CONTACTLESS_MULTIPLE_CARDS, which reuses it unchanged.
     */
    private suspend fun performCardDetectionStep(): Step {

        // Runs before the null checks below, so the provider is opened even when the flow ends
        // straight away.
        remoteSdeProvider.openProvider()

        Logger.d("card detection inputData = $cardDetectionInputData")

        // Both the detection input and the transaction selection are required. If either is
        // missing, the flow ends instead of detecting.
        val inputData = cardDetectionInputData ?: return Step.END_FLOW
        val selectTxnOutput = selectTransactionOutput ?: return Step.END_FLOW

        // Run card detection with the current inputData
        val cardDetectionOutputRaw = cardDetectionSteps.execute(inputData = inputData)
        Logger.d("#CardDetectionSteps: Detection output: $cardDetectionOutputRaw")

        return if (cardDetectionOutputRaw.isSuccess()) {
            // A successful result is assumed to carry CardDetectionOutputData. Any other type
            // makes this cast throw.
            val cardDetectionOutput = cardDetectionOutputRaw.toData() as CardDetectionOutputData
            cardDetectionOutputData = cardDetectionOutput
            when (cardDetectionOutput.entryMode) {
                EntryMode.MANUAL, EntryMode.SWIPE, EntryMode.CHIP -> {
                    // VOID and ECO_SALE skip expiry-date validation and go straight to application
                    // selection.
                    if (listOf(
                        TransactionType.VOID,
                        TransactionType.ECO_SALE,
                    ).contains(selectTxnOutput.selectedTxnType)
                    ) {
                        Step.SELECT_APPLICATION
                    } else {
                        val (_, pan, _) = getCardInfo(cardDetectionOutput.entryMode)
                        // Expiry validation needs the card config index. Without it, the flow
                        // ends.
                        val cardConfigIndex = cardDetectionOutput.cardConfigIndex ?: return Step.END_FLOW

                        expireDateValidationInput = ExpireDateValidationInput(
                            pan = pan,
                            cardConfigIndex = cardConfigIndex
                        )

                        Step.EXPIRE_DATE_VALIDATION
                    }
                }

                EntryMode.CTLS, EntryMode.SCANNER, EntryMode.FALLFORWARD, EntryMode.RFID -> {
                    // Contactless-type entries go straight to capture, charging the entered amount
                    // plus any gratuity.
                    val totalAmount = calculateTotalAmount(
                        originalAmount = selectTxnOutput.enteredAmount,
                        gratuityAmount = gratuityEntryOutput?.gratuityAmount
                    )

                    cardCaptureInput = CardCaptureInput(
                        amount = totalAmount,
                        entryMode = cardDetectionOutput.entryMode,
                        transactionType = selectTxnOutput.selectedTxnType,
                        acquirerConfigIndexList = selectTxnOutput.acquirerAcquirerConfigList.map { list -> list.index },
                        clessCardType = cardDetectionOutput.clessCardType,
                    )

                    Step.CARD_CAPTURE
                }
            }
        } else {
            val cardDetectionError = cardDetectionOutputRaw.toError() as CardDetectionErrorOutput

            val totalAmount = calculateTotalAmount(
                originalAmount = selectTxnOutput.enteredAmount,
                gratuityAmount = gratuityEntryOutput?.gratuityAmount
            )

            // The retry input starts from every method in the step config, not from the methods of
            // the last attempt. It also carries no fallback data unless a branch copies it in.
            val nextCardDetectionInput = CardDetectionInputData(
                amount = totalAmount,
                availableMethods = cardDetectionSteps.stepConfig.availableMethods,
                acquirerList = inputData.acquirerList,
                transactionType = selectTxnOutput.selectedTxnType
            )

            when (cardDetectionError.error) {
                // BACK_KEY_PRESSED ends the flow here. BACK_BUTTON_PRESSED, handled further down,
                // navigates back instead.
                CardDetectionError.USER_CANCELLATION,
                CardDetectionError.BACK_KEY_PRESSED,
                CardDetectionError.TIMEOUT,
                CardDetectionError.CARD_REMOVED,
                    -> Step.END_FLOW

                CardDetectionError.INVALID_INPUT -> {
                    // retry card detection
                    cardDetectionInputData = nextCardDetectionInput.copy()
                    Step.CARD_DETECTION
                }

                CardDetectionError.CARD_DETECTED_ON_NFC -> {
                    // append reader type and retry detection
                    val newSet = inputData.availableMethods.toMutableSet()

                    // Add MAGSTRIPE when the card was last used on a reader other than the mag reader
                    if (cardDetectionError.fallbackFallForwardData?.recentUsedMethod != null &&
                        cardDetectionError.fallbackFallForwardData?.recentUsedMethod != DetectionInterface.MAG_READER
                    ) {
                        // MAGSTRIPE is added only if the step config allows it. The other methods
                        // come from the last attempt, not the full config.
                        if (cardDetectionSteps.stepConfig.availableMethods.contains(DetectionMethod.MAGSTRIPE)) {
                            newSet.add(DetectionMethod.MAGSTRIPE)
                        }
                    }

                    cardDetectionInputData = nextCardDetectionInput.copy(
                        availableMethods = newSet,
                        fallbackFallForwardData = cardDetectionError.fallbackFallForwardData
                    )

                    Step.CARD_DETECTION
                }

                // retry detection with the current input data
                CardDetectionError.CONTACTLESS_MULTIPLE_CARDS -> Step.CARD_DETECTION

                // Keeps the method set of the last attempt but refreshes amount and transaction
                // type, and passes the fallback data on.
                CardDetectionError.CONTACTLESS_CARD_BAD_TRANSMISSION,
                CardDetectionError.CONTACTLESS_INTERNAL_ERROR,
                -> {
                    // retry detection using same config
                    val availableMethods = inputData.availableMethods

                    cardDetectionInputData = nextCardDetectionInput.copy(
                        availableMethods = availableMethods,
                        fallbackFallForwardData = cardDetectionError.fallbackFallForwardData
                    )

                    Step.CARD_DETECTION
                }

                // Filters like the FALLFORWARD branch below but drops the fallback data. The
                // filter starts from the full config, so it can bring back methods removed in
                // earlier retries.
                CardDetectionError.TIMEOUT_CONTACTLESS -> {
                    // keep only the methods supported for the current transaction and this error
                    val filteredMethods = cardDetectionSteps.stepConfig.availableMethods.filter {
                        isEntryModeSupported(
                            it,
                            selectTxnOutput.selectedTxnType
                        ) && isEntryModeSupported(it, cardDetectionError.error)

                    }.toMutableSet()

                    cardDetectionInputData = nextCardDetectionInput.copy(availableMethods = filteredMethods)

                    Step.CARD_DETECTION
                }

                // Same filter as TIMEOUT_CONTACTLESS, but the fallback data is kept for the next
                // attempt.
                CardDetectionError.FALLFORWARD_ERROR,
                CardDetectionError.TIMEOUT_CHIP_TO_MAGSTRIPE,
                -> {
                    // filter out config based on support for transaction type and error
                    val filteredMethods = cardDetectionSteps.stepConfig.availableMethods.filter {
                        isEntryModeSupported(
                            it,
                            selectTxnOutput.selectedTxnType
                        ) && isEntryModeSupported(it, cardDetectionError.error)

                    }.toMutableSet()

                    cardDetectionInputData = nextCardDetectionInput.copy(
                        availableMethods = filteredMethods,
                        fallbackFallForwardData = cardDetectionError.fallbackFallForwardData
                    )

                    Step.CARD_DETECTION
                }

                CardDetectionError.BACK_BUTTON_PRESSED -> {
                    when (selectTxnOutput.selectedTxnType) {
                        // Back from detection returns to the screen that came before it for this
                        // transaction type.
                        TransactionType.SALE -> {
                            // Display Gratuity screen if Tip is enabled and processing mode is prompted printed
                            val gratuity = selectTxnOutput.gratuityType != GratuityType.NONE
                                    && selectTxnOutput.tipProcessingMode == TerminalConfig.TipProcessingMode.PROMPTED_PRINTED
                            // Gratuity is shown only when tips are enabled and the mode is
                            // PROMPTED_PRINTED. Otherwise back goes to amount entry.
                            if (gratuity) {
                                Step.GRATUITY
                            } else {
                                Step.AMOUNT_ENTRY
                            }
                        }

                        TransactionType.PRE_AUTH_COMPLETION -> Step.PRE_AUTH_TXN_VALIDATION

                        TransactionType.ENROLMENT -> Step.ENTER_MSIMDN

                        else -> {
                            // Other transaction types have no previous screen to return to, so
                            // back ends the flow.
                            Logger.e("[Back] key pressed on Card detection screen - ${selectTxnOutput.selectedTxnType} transaction")
                            Step.END_FLOW
                        }
                    }

                }
            }

        }
    }
}
