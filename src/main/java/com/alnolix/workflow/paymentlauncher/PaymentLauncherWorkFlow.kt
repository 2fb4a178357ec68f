/*
 * Drives a card payment as a state machine: each perform method runs one injected step, most store
 * that step's input or output in a nullable field, and each returns the next Step, while
 * execute(step) loops until a step maps to null. Usually the path is amount entry, then optional
 * password, approve code or tip entry, then card detection, card capture, start transaction,
 * application selection and completion; magstripe, manual and fallback reads go from detection
 * straight to application selection. Detection, capture and start-transaction errors rewrite the
 * allowed methods in cardDetectionInputData and loop back to detection. The public entry points
 * differ in which fields they reset or pre-fill.
 */
package com.alnolix.workflow.paymentlauncher

import com.alnolix.config.TerminalConfig
import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.workflow.Result
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.paymentlauncher.steps.EndFlowInput
import com.alnolix.workflow.paymentlauncher.steps.EndFlowSteps
import com.alnolix.workflow.paymentlauncher.steps.amountentry.AmountEntrySteps
import com.alnolix.workflow.paymentlauncher.steps.amountentry.SelectAcquirerOutput
import com.alnolix.workflow.paymentlauncher.steps.amountentry.SelectLauncherOption
import com.alnolix.workflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntrySteps
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.CardCaptureSteps
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorCode
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureInput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.CardDetectionError
import com.alnolix.workflow.paymentlauncher.steps.carddetection.CardDetectionSteps
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionInputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionAcquirer
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod
import com.alnolix.workflow.paymentlauncher.steps.complete.CompleteInput
import com.alnolix.workflow.paymentlauncher.steps.complete.CompleteSteps
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryInput
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuitySteps
import com.alnolix.workflow.paymentlauncher.steps.passwordentry.PasswordEntrySteps
import com.alnolix.workflow.paymentlauncher.steps.passwordentry.io.PasswordEntryInputData
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingInput
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingOutput
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingSteps
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationInput
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationOutput
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationSteps
import com.alnolix.workflow.remote.RemoteMerchantSelect
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionError
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionOutput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionSteps
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.GratuityType
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType

/**
 * Payment launcher workflow. Moves between the payment steps until the flow ends.
 */
class PaymentLauncherWorkFlow(
    var startTransactionSteps: StartTransactionSteps,
    var transactionCounter: TransactionCounter,
    var amountEntrySteps: AmountEntrySteps,
    var approveCodeEntrySteps: ApproveCodeEntrySteps,
    var gratuitySteps: GratuitySteps,
    var cardDetectionSteps: CardDetectionSteps,
    var cardCaptureSteps: CardCaptureSteps,
    var passwordEntrySteps: PasswordEntrySteps,
    var paymentSettingSteps: PaymentSettingSteps,
    var completeSteps: CompleteSteps,
    var endFlowSteps: EndFlowSteps,
    var remoteSdeProvider: RemoteSdeProvider,
    var remoteMerchantSelect: RemoteMerchantSelect,
    var selectApplicationSteps: SelectApplicationSteps
) {

    companion object {
        /** Specify invalid integer value*/
        const val INVALID_INT_VALUE = -1
    }

    /** Possible steps for moving between the Sale transaction steps*/
    enum class Step {
        /** the first step to entry the amount*/
        AMOUNT_ENTRY,
        /** Specify step for the payment setting.*/
        PAYMENT_SETTING,
        /**Approve code (Authorization Code) entry for PRE_AUTH_COMP and VOID_PREAUTH transaction */
        APPROVE_CODE_ENTRY,
        /**Gratuity entry step (Tip entry step)*/
        GRATUITY,
        /**Card detection step*/
        CARD_DETECTION,
        /**Card capture step*/
        CARD_CAPTURE,
        /**Start transaction step*/
        START_TRANSACTION,
        /**Select application step*/
        SELECT_APPLICATION,
        /**Password entry step*/
        ENTER_PASSWORD,
        /**STEP to complete the transaction*/
        COMPLETED,
        /**Finish workflow*/
        END_FLOW,
        /**Exit the payment launcher*/
        EXIT_PAYMENT_LAUNCHER,
        /**Tip adjustment step*/
        TIP_ADJUSTMENT,
        /**Re-select the AID and capture the card again*/
        RE_SELECT_AID
    }

    /**
     * Amount-entry result that later steps read for amount, transaction type, merchant, acquirer
     * list and tip settings. Password, approve code, gratuity, detection, capture and complete
     * steps return END_FLOW when it is null, so it must be set before any of them runs.
     */
    private var selectTransactionOutput: SelectTransactionOutput? = null

    /**
     * Result of the payment launcher flow.
     */
    private var paymentLauncherResult: PaymentLauncherResult? = null

    /** INPUT data for step GRATUITY_ENTRY*/
    private var gratuityEntryInput: GratuityEntryInput? = null

    /** OUTPUT data of step GRATUITY_ENTRY*/
    private var gratuityEntryOutput: GratuityEntryOutput? = null

    /** Input data for step DETECTION*/
    private var cardDetectionInputData: CardDetectionInputData? = null

    /** OUTPUT of step DETECTION*/
    private var cardDetectionOutputData: CardDetectionOutputData? = null

    /** INPUT of step CAPTURE*/
    private var cardCaptureInput: CardCaptureInput? = null

    /** OUTPUT of step CAPTURE*/
    private var cardCaptureOutput: CardCaptureOutput? = null

    /** INPUT of step PAYMENT_SETTING*/
    private var paymentSettingInput: PaymentSettingInput? = null

    /** OUTPUT of step PAYMENT_SETTING*/
    private var paymentSettingOutput: PaymentSettingOutput? = null

    /**
     * Set only by a successful start transaction. For chip and contactless reads the application
     * selection step takes the PAN from it, and it is passed to the complete step, where it can
     * still be null for magstripe, manual and fallback reads that skip this step.
     */
    private var startTransactionOutput: StartTransactionOutput? = null

    private var selectApplicationInput: SelectApplicationInput? = null

    /**
     * Filled by performSelectApplicationStep; its selectedApplication is handed to the complete
     * step.
     */
    private var selectApplicationOutput: SelectApplicationOutput? = null

    /**
     * Kept across executeByFallForwardFromTxnLogic and supplied by executeByEcrPayment, so the
     * complete step still sees the approve code after a restart from detection.
     */
    private var approveCodeEntryOutput: ApproveCodeEntryOutput? = null

    /**
     * AIDs of every successful card capture in this run, passed to each capture as
     * voidTransactionRemoveAidList. It grows by one per successful capture and is emptied only by
     * resetData, so a re-selection through executeByReSelectAid still sees the AIDs captured
     * before it.
     */
    private val listSelectedAid: ArrayList<Aid> = ArrayList()

    /**
     * Main execute function for the payment launcher, starting from the amount entry.
     * @note it will call function resetData() to reset all the data before performing.
     *
     * @return [Result] with [PaymentLauncherResult] or [Result.Error].
     */
    suspend fun execute(): Result<PaymentLauncherResult> {
        // Clearing first keeps anything from a previous run, including its result, out of this
        // one; starting at AMOUNT_ENTRY then fills selectTransactionOutput before any step that
        // needs it.
        resetData()
        return execute(Step.AMOUNT_ENTRY)
    }

    /**
     * Execute the payment launcher flow again from the card detection step, keeping the current data.
     */
    suspend fun executeByFallback(): Result<PaymentLauncherResult> {
        // No reset here: the loop reuses cardDetectionInputData, selectTransactionOutput and the
        // other fields left by the last run, and detection returns END_FLOW at once if either of
        // the first two is null.
        return execute(Step.CARD_DETECTION)
    }

    /**
     * Restart from the card detection step after the transaction logic asked for fall forward.
     * The previous detection input and transaction data are kept, without CONTACTLESS and DEVICE detection.
     */
    suspend fun executeByFallForwardFromTxnLogic(): Result<PaymentLauncherResult> {
        // The copies are taken before resetData(), which nulls these fields; reading them
        // afterwards would give null and detection would end the flow.
        val originalFallForwardInput = cardDetectionInputData?.copy()
        val originalGratuityOutput = gratuityEntryOutput
        val originalApproveCodeOutput = approveCodeEntryOutput

        val originalTxnLogicResult = this.selectTransactionOutput?.copy()

        resetData()
        // Contactless and device detection are removed from the previous run's method set, so
        // {CHIP, CONTACTLESS, MAGSTRIPE, DEVICE} becomes {CHIP, MAGSTRIPE}. If there was no
        // previous detection input this stays null and detection returns END_FLOW.
        cardDetectionInputData = originalFallForwardInput?.run {
            val newAvailableMethods = this.availableMethods.toMutableSet().apply {
                remove(DetectionMethod.CONTACTLESS)
                remove(DetectionMethod.DEVICE)
            }
            originalFallForwardInput.copy(
                availableMethods = newAvailableMethods
            )
        }
        // The gratuity and approve code outputs are restored after the reset so the tipped total
        // sent to capture and the data given to the complete step match the interrupted
        // transaction.
        this.selectTransactionOutput = originalTxnLogicResult?.copy()
        this.gratuityEntryOutput = originalGratuityOutput
        this.approveCodeEntryOutput = originalApproveCodeOutput
        // Resumes at detection with the narrowed input; amount, tip and approve code are not asked
        // for again.
        return execute(Step.CARD_DETECTION)
    }

    /**
     * Re-select the AID and continue with the card capture step.
     */
    suspend fun executeByReSelectAid(): Result<PaymentLauncherResult> {
        // Keeps all state, including listSelectedAid, so the card re-search and the capture that
        // follows run against the current transaction.
        return execute(Step.RE_SELECT_AID)
    }

    /**
     * Processes the payment from the card detection step with the given transaction data. */
    suspend fun executeByEcrPayment(selectTxnOutput: SelectTransactionOutput,
                                    gratuityEntryOutput: GratuityEntryOutput,
                                    approveCodeEntryOutput: ApproveCodeEntryOutput? = null) : Result<PaymentLauncherResult> {
        // Unlike the other restarts this one begins from a cleared state and takes the
        // transaction, tip and optional approve code from the caller instead of from amount entry.
        resetData()
        this.selectTransactionOutput = selectTxnOutput
        this.gratuityEntryOutput = gratuityEntryOutput
        this.approveCodeEntryOutput = approveCodeEntryOutput
        val newPaymentAmount: Amount = calculateTotalAmount(selectTxnOutput.enteredAmount, gratuityEntryOutput.gratuityAmount)
        // Uses the configured methods as they are, without the manual-entry filter that
        // prepareAvailableMethodsForCardDetectionStep applies.
        val newAvailableMethod: Set<DetectionMethod> = cardDetectionSteps.stepConfig.availableMethods
        // Reads the field assigned just above, so the list comes from selectTxnOutput; each
        // acquirer index is narrowed to Int.
        val newAcquirerList: List<CardDetectionAcquirer> = selectTransactionOutput?.acquirerAcquirerConfigList?.map {
            CardDetectionAcquirer(it.index.toInt(), it.label)
        } ?: emptyList()
        val newEmvTransactionType: TransactionType = selectTxnOutput.selectedTxnType
        // allowGoingBack is false here, while the other builders of this input leave it at its
        // default; no fallback or fall-forward data is passed in.
        cardDetectionInputData = CardDetectionInputData(
            totalAmount = newPaymentAmount,
            availableMethods = newAvailableMethod,
            acquirerList = newAcquirerList,
            fallbackFallForwardData = null,
            transactionType = newEmvTransactionType,
            allowGoingBack = false
        )
        // Amount, password, tip and approve code steps are skipped since their outputs came from
        // the caller.
        return execute(Step.CARD_DETECTION)
    }

    /**
     * Reset all input, output data.
     */
    private fun resetData() {
        // Clearing the result matters because execute(step) reports success only when this field
        // is non-null at the end.
        paymentLauncherResult = null

        selectTransactionOutput = null
        gratuityEntryInput = null
        gratuityEntryOutput = null
        cardDetectionInputData = null
        cardDetectionOutputData = null
        cardCaptureInput = null
        cardCaptureOutput = null
        paymentSettingInput = null
        paymentSettingOutput = null
        startTransactionOutput = null
        selectApplicationInput = null
        selectApplicationOutput = null
        approveCodeEntryOutput = null

        // The AID list is emptied in place since the field is a val.
        listSelectedAid.clear()
    }

    internal suspend fun execute(step: Step): Result<PaymentLauncherResult> {
        var nextState: Step? = step
        // Each pass runs one step and takes its return value as the next step. The loop ends only
        // when a step maps to null, which EXIT_PAYMENT_LAUNCHER and TIP_ADJUSTMENT do, so END_FLOW
        // always passes through performEndFlow before exiting.
        while (nextState != null) {
            Logger.d("State = $nextState")
            nextState = when (nextState) {
                Step.AMOUNT_ENTRY -> performAmountEntryStep()

                Step.APPROVE_CODE_ENTRY -> performApproveCodeEntryStep()

                Step.ENTER_PASSWORD -> performPasswordEntryStep()

                Step.PAYMENT_SETTING -> performPaymentSettingStep()

                Step.GRATUITY -> performGratuityStep()

                Step.CARD_DETECTION -> performCardDetectionStep()

                Step.CARD_CAPTURE -> performCardCaptureStep()

                Step.START_TRANSACTION -> performStartTransactionStep()

                Step.SELECT_APPLICATION -> performSelectApplicationStep()

                Step.RE_SELECT_AID -> performReSelectAid()

                Step.COMPLETED -> {
                    performCompleteStep()
                }

                Step.END_FLOW -> performEndFlow()

                Step.EXIT_PAYMENT_LAUNCHER -> null

                // TIP_ADJUSTMENT stops the loop directly; the tip adjustment chosen at amount
                // entry goes through END_FLOW instead, so this branch runs only when a caller
                // passes it or a step returns it.
                Step.TIP_ADJUSTMENT -> null
            }
        }
        // Success depends only on whether some step stored a result: acquirer selection, tip
        // adjustment and completion set it, while terminal capture errors clear it. Reaching
        // END_FLOW does not by itself mean failure.
        return if (paymentLauncherResult != null) Result.Success(data = paymentLauncherResult!!) else Result.Error()
    }

    private fun getNextStepFromAmountEntryOutput(selectTxnOutput: SelectTransactionOutput): Step {
        // Routes by transaction type: SALE goes to tip entry, VOID and VOID_PREAUTH to password
        // entry, PRE_AUTH_COMP to approve code entry, REFUND to password entry only when required,
        // and MOTO, CASH, PREAUTH and BALANCE_INQUIRY straight to card detection.
        return when (selectTxnOutput.selectedTxnType) {
            TransactionType.SALE -> Step.GRATUITY

            TransactionType.REFUND -> prepareNextStepRefundTxn(selectTxnOutput)

            TransactionType.MOTO,
            TransactionType.CASH,
            TransactionType.PREAUTH,
            TransactionType.BALANCE_INQUIRY -> {
                prepareCardDetectionStep(selectTxnOutput)
            }

            TransactionType.VOID,
            TransactionType.VOID_PREAUTH -> Step.ENTER_PASSWORD

            TransactionType.TIP_ADJUSTMENT -> {
                // Tip adjustment needs no card: a result is stored and the flow ends through
                // END_FLOW, which still gives Success.
                prepareDataToTipAdjustmentStep()
            }

            TransactionType.PRE_AUTH_COMP -> {
                // Next step is STEP_CARD_DETECTION after the approve code entered successfully
                Step.APPROVE_CODE_ENTRY
            }

            else -> {
                TODO("Update for another step")
            }
        }
    }

    private fun preparePaymentSettingsStep(): Step {
        // The only input is whether the current display mode is the visually impaired one; the
        // setting step then returns to amount entry.
        paymentSettingInput = PaymentSettingInput(
            isVisuallyImpairedModeEnabled = paymentSettingSteps.currentDisplayMode == DisplayMode.VISUALLY_IMPAIRED
        )
        return Step.PAYMENT_SETTING
    }

    private fun prepareAvailableMethodsForCardDetectionStep(): Set<DetectionMethod> {
        // Starts from the configured methods and drops MANUAL when manual entry is not allowed, so
        // {CHIP, MANUAL} with txnAllowManualEntry false gives {CHIP}. toMutableSet builds a new
        // set, so the configuration's own set is left unchanged.
        return cardDetectionSteps.stepConfig.availableMethods.toMutableSet().apply {
            if (!cardDetectionSteps.stepConfig.txnAllowManualEntry) {
                remove(DetectionMethod.MANUAL)
            }
        }
    }

    private fun prepareCardDetectionStep(selectTxnOutput: SelectTransactionOutput): Step {
        val newAvailableMethod: Set<DetectionMethod> = prepareAvailableMethodsForCardDetectionStep()
        // The detection amount is the entered amount plus any tip already stored, so a SALE that
        // went through tip entry detects the card for the tipped total.
        val amount =
            calculateTotalAmount(selectTxnOutput.enteredAmount, gratuityEntryOutput?.gratuityAmount)
        val newAcquirerList =
            selectTxnOutput.acquirerAcquirerConfigList.map {
                CardDetectionAcquirer(
                    index = it.index.toInt(),
                    label = it.label,
                )
            }
        // Replaces any earlier detection input; fallback data is not passed, so it takes the
        // constructor default rather than carrying over from a previous attempt.
        cardDetectionInputData = CardDetectionInputData(
            totalAmount = amount,
            availableMethods = newAvailableMethod,
            acquirerList = newAcquirerList,
            transactionType = selectTxnOutput.selectedTxnType
        )
        return Step.CARD_DETECTION
    }

    private fun prepareNextStepRefundTxn(selectTxnOutput: SelectTransactionOutput): Step {
        // Only REFUND reaches here; the flag from amount entry decides between password entry and
        // detection.
        return if (selectTxnOutput.isPasswordRequired) {
            Step.ENTER_PASSWORD
        } else {
            prepareCardDetectionStep(selectTxnOutput)
        }
    }

    internal suspend fun performPasswordEntryStep(): Step {
        // Reached for VOID, VOID_PREAUTH and refunds flagged for a password; any outcome other
        // than success, including a cancel, ends the flow.
        val selectTxnOutput = selectTransactionOutput ?: return Step.END_FLOW
        val inputData = PasswordEntryInputData(
            merchantId = selectTxnOutput.selectedMerchant.merchantId,
            transactionType = selectTxnOutput.selectedTxnType
        )

        val result = passwordEntrySteps.execute(inputData)

        if (result.isSuccess()) {
            // After a correct password VOID_PREAUTH still needs the approve code before detection,
            // while VOID and REFUND go straight to detection.
            when (selectTxnOutput.selectedTxnType) {
                TransactionType.VOID_PREAUTH -> {
                    return Step.APPROVE_CODE_ENTRY
                }
                else -> {
                    return prepareCardDetectionStep(selectTxnOutput)
                }
            }
        } else {
            return Step.END_FLOW
        }
    }

    internal suspend fun performAmountEntryStep(): Step {
        val result = amountEntrySteps.execute()
        // Both an error and any other non-success outcome end the flow, so only a successful
        // output reaches the casts below.
        return when {
            result.isError() -> Step.END_FLOW
            !result.isSuccess() -> Step.END_FLOW
            else -> {
                val successOutput = result.toData()
                when (successOutput.selectLauncherOption) {
                    // Payment settings loop back to amount entry once the setting step finishes.
                    SelectLauncherOption.PAYMENT_SETTINGS -> preparePaymentSettingsStep()

                    SelectLauncherOption.ACQUIRER -> {
                        // The cast relies on the amount step returning a SelectAcquirerOutput
                        // whenever it reports ACQUIRER. The merchant is reselected remotely, a
                        // result is stored and the flow exits without running the end-flow step,
                        // so execute returns Success with the chosen merchant, acquirer and
                        // application.
                        val selectAcquirerOutput = successOutput as SelectAcquirerOutput
                        remoteMerchantSelect.reSelectMerchant(selectAcquirerOutput.selectedMerchant.merchantId)
                        this@PaymentLauncherWorkFlow.paymentLauncherResult = PaymentLauncherResult(
                            primaryAccountNumber = "Test",
                            merchantId = selectAcquirerOutput.selectedMerchant.merchantId,
                            acquirerIndex = selectAcquirerOutput.selectedAcquirer.id,
                            selectedApplication = selectAcquirerOutput.selectedApplication
                        )
                        Step.EXIT_PAYMENT_LAUNCHER
                    }

                    SelectLauncherOption.TRANSACTION -> {
                        val selectTxnOutput = successOutput as SelectTransactionOutput
                        selectTransactionOutput = selectTxnOutput
                        // The output is stored first because every later step reads it from the
                        // field; the remote merchant is reselected only when a merchant id is
                        // present.
                        selectTxnOutput.selectedMerchant?.merchantId?.let { merchantId ->
                            remoteMerchantSelect.reSelectMerchant(merchantId)
                        }
                        getNextStepFromAmountEntryOutput(
                            selectTxnOutput = selectTxnOutput
                        )
                    }
                }
            }
        }
    }

    internal suspend fun performApproveCodeEntryStep(): Step {
        val selectTxnOutput = selectTransactionOutput ?: return Step.END_FLOW
        val result = approveCodeEntrySteps.execute()
        Logger.d("approveCodeEntryResult: $result")
        return if (result.isSuccess()) {
            // The approve code output is kept for the complete step. As in executeByEcrPayment,
            // the configured detection methods are used unfiltered, so MANUAL stays even when
            // manual entry is disallowed.
            approveCodeEntryOutput = result.toData()
            val newAmount = calculateTotalAmount(selectTxnOutput.enteredAmount, gratuityEntryOutput?.gratuityAmount)
            val availableMethods: Set<DetectionMethod> = cardDetectionSteps.stepConfig.availableMethods
            val newAcquirerList: List<CardDetectionAcquirer> = selectTxnOutput.acquirerAcquirerConfigList.map {
                CardDetectionAcquirer(
                    index = it.index.toInt(),
                    label = it.label,
                )
            }
            cardDetectionInputData = CardDetectionInputData(
                totalAmount = newAmount,
                availableMethods = availableMethods,
                acquirerList = newAcquirerList,
                transactionType = selectTxnOutput.selectedTxnType
            )
            Step.CARD_DETECTION
        } else {
            Step.END_FLOW
        }
    }

    internal suspend fun performGratuityStep(): Step {
        val selectTxnOutput = this.selectTransactionOutput ?: return Step.END_FLOW

        //Go direct to card detection if no tip enabled for this acquirer or tip allow off without printed
        if (selectTxnOutput.gratuityType == GratuityType.NONE ||
            selectTxnOutput.tipProcessingMode != TerminalConfig.TipProcessingMode.PROMPTED_PRINTED) {

            return  prepareCardDetectionStep(selectTxnOutput = selectTxnOutput)
        }

        // The tip step gets the tip type, the maximum amount and the entered amount as its base;
        // the input is also kept in a field.
        val inputData = GratuityEntryInput(
            gratuityType = selectTxnOutput.gratuityType,
            maximumAmount = selectTxnOutput.maxAmount,
            originalAmount = selectTxnOutput.enteredAmount
        )
        this.gratuityEntryInput = inputData
        val result = gratuitySteps.execute(inputData)
        return when {
            result.isSuccess() -> {
                val output = result.toData()
                // Stored before the cancel and back checks, so the field holds this output on
                // every successful return of the tip step, whichever way the user leaves it.
                this.gratuityEntryOutput = output
                when {
                    output.isStepCancel -> {
                        Step.END_FLOW
                    }
                    output.isStepBack -> {
                        Step.AMOUNT_ENTRY
                    }
                    else -> prepareCardDetectionStep(
                        selectTxnOutput = selectTxnOutput
                    )
                }
            }
            else -> {
                Step.END_FLOW
            }
        }
    }

    internal suspend fun performPaymentSettingStep(): Step {
        // Without prepared input the setting step is skipped; either way the flow returns to
        // amount entry.
        val paymentSettingInputData = this.paymentSettingInput ?: return Step.AMOUNT_ENTRY
        paymentSettingSteps.execute(paymentSettingInputData)
        return Step.AMOUNT_ENTRY
    }

    /**
     * Perform card detection step.
     */
    internal suspend fun performCardDetectionStep(): Step {
        // The data provider is opened on every detection attempt, including repeats after errors;
        // several capture error branches close it before returning here.
        remoteSdeProvider.openProvider()
        Logger.d("card detection inputData = $cardDetectionInputData")

        // Both the detection input and the transaction are required; either one missing ends the
        // flow after the provider has already been opened.
        val cardDetectionInput = cardDetectionInputData ?: return Step.END_FLOW

        val currentTxn = this.selectTransactionOutput ?: return Step.END_FLOW

        val cardDetectionOutput = cardDetectionSteps.execute(cardDetectionInput)

        Logger.d("#CardDetectionSteps: Detection output: $cardDetectionOutput")
        return when {
            cardDetectionOutput.isSuccess() -> {
                val outputData = cardDetectionOutput.toData()
                cardDetectionOutputData = outputData

                // Magstripe, manual and fallback reads already hold the card data, so they skip
                // capture and start transaction and go to application selection; chip, contactless
                // and fall-forward reads need card capture first.
                when (outputData.entryMode) {
                    EntryMode.MAGSTRIPE,
                    EntryMode.MANUAL,
                    EntryMode.FALLBACK -> Step.SELECT_APPLICATION

                    EntryMode.CLESS_MSD,
                    EntryMode.CLESS_EMV,
                    EntryMode.CONTACT,
                    EntryMode.FALL_FORWARD -> {
                        // The capture input repeats the tipped total, passes the transaction's
                        // acquirer indexes as Ints and adds the contactless card type reported by
                        // detection.
                        val paymentAmount = calculateTotalAmount(currentTxn.enteredAmount, gratuityEntryOutput?.gratuityAmount)
                        val acquirerIndexList = currentTxn.acquirerAcquirerConfigList.map { it.index.toInt() }
                        cardCaptureInput = CardCaptureInput(
                            totalAmount = paymentAmount,
                            entryMode = outputData.entryMode,
                            transactionType = currentTxn.selectedTxnType,
                            acquirerIndexList = acquirerIndexList,
                            clessCardType = outputData.clessCardType
                        )
                        Step.CARD_CAPTURE
                    }
                }
            }

            else -> { // Error or Cancel types
                // Every non-success result lands here; the cast assumes the detection step reports
                // errors as CardDetectionErrorOutput.
                val output = cardDetectionOutput.toError() as CardDetectionErrorOutput
                val newPaymentAmount = calculateTotalAmount(currentTxn.enteredAmount, gratuityEntryOutput?.gratuityAmount)
                // Base for a retry: the configured methods, this attempt's acquirer list, the
                // tipped total and no fallback data; each branch below adjusts it.
                val newInput = CardDetectionInputData(
                    totalAmount = newPaymentAmount,
                    availableMethods = cardDetectionSteps.stepConfig.availableMethods,
                    acquirerList = cardDetectionInput.acquirerList,
                    transactionType = currentTxn.selectedTxnType
                )

                return when (output.error) {
                    // User cancels, timeout and detection failure end the flow without a retry.
                    CardDetectionError.CANCEL_SELECT_ACQUIRER,
                    CardDetectionError.DETECTION_FAIL,
                    CardDetectionError.TIMEOUT,
                    CardDetectionError.CANCEL_DETECTION -> Step.END_FLOW
                    // Retries with the same methods as this attempt and carries the error's
                    // fallback data into the next detection.
                    CardDetectionError.CANT_READ_MAGNETIC_DATA,
                    CardDetectionError.CANT_FOUND_ANY_SUPPORTED_ACQUIRER -> {
                        cardDetectionInputData = newInput.copy(
                            availableMethods = cardDetectionInput.availableMethods, // same as original
                            fallbackFallForwardData = output.fallbackFallForwardData
                        )
                        Step.CARD_DETECTION
                    }
                    CardDetectionError.FALLBACK_NEEDED -> {
                        // Fallback leaves only non-chip interfaces: configured {CHIP, CONTACTLESS,
                        // MAGSTRIPE, MANUAL, DEVICE} becomes {MAGSTRIPE, MANUAL}, and the error's
                        // fallback data goes with it.
                        val availableMethods = cardDetectionSteps.stepConfig.availableMethods.toMutableSet().apply {
                            remove(DetectionMethod.CONTACTLESS)
                            remove(DetectionMethod.CHIP)
                            remove(DetectionMethod.DEVICE)
                        }
                        cardDetectionInputData = newInput.copy(
                            availableMethods = availableMethods,
                            fallbackFallForwardData = output.fallbackFallForwardData
                        )
                        Step.CARD_DETECTION
                    }
                    // Forward removes only MAGSTRIPE from the configured set and, unlike fallback,
                    // does not pass the error's fallback data on.
                    CardDetectionError.FORWARD_NEEDED -> {
                        val availableMethods = cardDetectionSteps.stepConfig.availableMethods.toMutableSet().apply {
                            remove(DetectionMethod.MAGSTRIPE)
                        }
                        cardDetectionInputData = newInput.copy(
                            availableMethods = availableMethods
                        )
                        Step.CARD_DETECTION
                    }
                    CardDetectionError.FALL_FORWARD_NEEDED -> {
                        // Fall forward keeps chip but drops contactless and device, so {CHIP,
                        // CONTACTLESS, MAGSTRIPE, DEVICE} becomes {CHIP, MAGSTRIPE};
                        // executeByFallForwardFromTxnLogic and the start transaction error path
                        // narrow the set the same way.
                        val availableMethods = cardDetectionSteps.stepConfig.availableMethods.toMutableSet().apply {
                            remove(DetectionMethod.CONTACTLESS)
                            remove(DetectionMethod.DEVICE)
                        }
                        cardDetectionInputData = newInput.copy(
                            availableMethods = availableMethods,
                            fallbackFallForwardData = output.fallbackFallForwardData
                        )
                        Step.CARD_DETECTION
                    }
                    CardDetectionError.RETRY_NEEDED -> {
                        // Starts from this attempt's methods, not the configuration, and adds
                        // MAGSTRIPE back only when the last used interface is known, is not
                        // MAG_READER and magstripe is configured. For example {CHIP} with such an
                        // interface becomes {CHIP, MAGSTRIPE}.
                        val availableMethods = cardDetectionInput.availableMethods.toMutableSet().apply {
                            if (output.fallbackFallForwardData?.recentUsedMethod != null
                                && output.fallbackFallForwardData.recentUsedMethod != DetectionInterface.MAG_READER
                                && cardDetectionSteps.stepConfig.availableMethods.contains(DetectionMethod.MAGSTRIPE)) {
                                add(DetectionMethod.MAGSTRIPE)
                            }
                        }
                        cardDetectionInputData = newInput.copy(
                            availableMethods = availableMethods,
                            fallbackFallForwardData = output.fallbackFallForwardData
                        )
                        Step.CARD_DETECTION
                    }
                    // Leaving manual entry retries detection with the input unchanged.
                    CardDetectionError.CANCEL_MANUAL -> Step.CARD_DETECTION
                    CardDetectionError.UNSUPPORTED_CARD -> {
                        // Resets to the base input, so methods narrowed by an earlier fallback
                        // widen again to the configured set and fallback data is not carried over.
                        cardDetectionInputData = newInput.copy()
                        Step.CARD_DETECTION
                    }
                    CardDetectionError.BACK -> {
                        // Back returns to the step that led here: for SALE the same tip test as
                        // performGratuityStep picks amount entry or tip entry, PRE_AUTH_COMP and
                        // VOID_PREAUTH go to approve code entry, and other types log and end the
                        // flow.
                        return when (currentTxn.selectedTxnType) {
                            TransactionType.SALE -> {
                                //Go back to amount entry if no tip enabled for this acquirer or tip allow off without printed
                                if (currentTxn.gratuityType == GratuityType.NONE ||
                                    currentTxn.tipProcessingMode != TerminalConfig.TipProcessingMode.PROMPTED_PRINTED) {
                                    Step.AMOUNT_ENTRY
                                } else Step.GRATUITY
                            }
                            TransactionType.PRE_AUTH_COMP,
                            TransactionType.VOID_PREAUTH -> Step.APPROVE_CODE_ENTRY
                            else -> {
                                Logger.e("[Back] key pressed on Card detection screen - ${currentTxn.selectedTxnType} transaction")
                                Step.END_FLOW
                            }
                        }
                    }
                }
            }
        }
    }

    internal suspend fun performReSelectAid() : Step {
        remoteSdeProvider.openProvider()
        // Runs a card re-search instead of full detection. Any non-error result runs the capture
        // step directly inside this step, reusing cardCaptureInput from the earlier detection, and
        // the step it returns becomes the next one.
        val result = cardDetectionSteps.executeResearchCard()
        return when {
            result.isError() -> {
                Step.END_FLOW
            }
            else -> {
                performCardCaptureStep()
            }
        }
    }

    /**
     * Perform card capture step
     */
    internal suspend fun performCardCaptureStep(): Step {
        // Capture needs the detection input for its fallback data and acquirer list, the capture
        // input built by detection, and the transaction; any one missing ends the flow.
        val previousDetectionOutput = cardDetectionInputData ?: return Step.END_FLOW
        val cardCaptureInputData = this.cardCaptureInput ?: return Step.END_FLOW
        val currentTxn = this.selectTransactionOutput ?: return Step.END_FLOW

        // Each attempt passes every AID already captured in this run through
        // voidTransactionRemoveAidList, so repeated captures in one run receive the earlier AIDs.
        val newCaptureInput = cardCaptureInputData.copy(
            voidTransactionRemoveAidList = listSelectedAid
        )

        // Fallback data comes from the detection input, not from the capture input.
        val cardCaptureOutput = cardCaptureSteps.execute(
            cardCaptureInput = newCaptureInput,
            fallbackFallForwardData = previousDetectionOutput.fallbackFallForwardData
        )
        return when {
            cardCaptureOutput.isError() -> {
                val errorData = cardCaptureOutput.toError()
                val errorCaptureOutput = errorData as? CardCaptureErrorOutput
                val newPaymentAmount = calculateTotalAmount(currentTxn.enteredAmount, gratuityEntryOutput?.gratuityAmount)
                // Base for a new detection attempt with empty methods and acquirers; every retry
                // branch below fills both in before it is used.
                val newInputCardDetection = CardDetectionInputData(
                    totalAmount = newPaymentAmount,
                    availableMethods = emptySet(),
                    acquirerList = emptyList(),
                    transactionType = currentTxn.selectedTxnType
                )
                // The as? cast gives null for any other error type, which is logged and ends the
                // flow.
                val errorType = errorCaptureOutput?.error ?: run {
                    Logger.e("Other error: ${cardCaptureOutput.toError()}")
                    return Step.END_FLOW
                }
                when (errorType) {
                    CardCaptureErrorCode.FAIL,
                    CardCaptureErrorCode.CANCEL,
                    CardCaptureErrorCode.CARD_LOCKED,
                    CardCaptureErrorCode.CARD_NOT_SUPPORTED,
                    CardCaptureErrorCode.APP_LOCK_NEED_CANCEL,
                    CardCaptureErrorCode.EMV_ERROR_NO_APP -> {
                        // Terminal capture errors clear the result, so execute returns Error even
                        // if a result was stored earlier.
                        paymentLauncherResult = null
                        Step.END_FLOW
                    }
                    CardCaptureErrorCode.CARD_LOCKED_TRY_AGAIN,
                    CardCaptureErrorCode.CANT_FOUND_ANY_ACQUIRER -> {
                        cardDetectionInputData?.let {
                            // Restarts detection with the full configured methods and the same
                            // acquirers; the provider is closed here and reopened by
                            // performCardDetectionStep.
                            cardDetectionInputData = newInputCardDetection.copy(
                                availableMethods = cardDetectionSteps.stepConfig.availableMethods,
                                acquirerList = it.acquirerList
                            )
                            remoteSdeProvider.closeProvider()
                            Step.CARD_DETECTION
                        } ?: Step.END_FLOW
                    }
                    CardCaptureErrorCode.RETRY_NEEDED -> {
                        // Same widening rule as the RETRY_NEEDED branch of detection, applied to
                        // the methods of the detection that led to this capture and carrying the
                        // capture error's fallback data.
                        val availableMethods = previousDetectionOutput.availableMethods.toMutableSet().apply {
                            if (errorCaptureOutput.fallbackFallForwardData?.recentUsedMethod != null
                                && errorCaptureOutput.fallbackFallForwardData.recentUsedMethod != DetectionInterface.MAG_READER
                                && cardDetectionSteps.stepConfig.availableMethods.contains(DetectionMethod.MAGSTRIPE)) {
                                add(DetectionMethod.MAGSTRIPE)
                            }
                        }
                        cardDetectionInputData = newInputCardDetection.copy(
                            availableMethods = availableMethods,
                            acquirerList = previousDetectionOutput.acquirerList,
                            fallbackFallForwardData = errorCaptureOutput.fallbackFallForwardData
                        )
                        remoteSdeProvider.closeProvider()
                        Step.CARD_DETECTION
                    }
                    CardCaptureErrorCode.FALLBACK_NEEDED,
                    CardCaptureErrorCode.FALL_FORWARD_NEEDED -> {
                        val previousInput = cardDetectionInputData
                        previousInput ?: return Step.END_FLOW
                        // Both cases start from the configured methods: fallback removes
                        // contactless, chip and device, fall forward removes contactless and
                        // device, and the error's fallback data goes to the next detection.
                        val availableMethods = cardDetectionSteps.stepConfig.availableMethods.toMutableSet()
                        when(errorType) {
                            CardCaptureErrorCode.FALLBACK_NEEDED -> {
                                availableMethods.remove(DetectionMethod.CONTACTLESS)
                                availableMethods.remove(DetectionMethod.CHIP)
                                availableMethods.remove(DetectionMethod.DEVICE)
                            }
                            CardCaptureErrorCode.FALL_FORWARD_NEEDED -> {
                                availableMethods.remove(DetectionMethod.CONTACTLESS)
                                availableMethods.remove(DetectionMethod.DEVICE)
                            }
                            else -> {
                                Logger.d("Other error = ${errorCaptureOutput.error}")
                            }
                        }
                        cardDetectionInputData = newInputCardDetection.copy(
                            availableMethods = availableMethods,
                            acquirerList = previousInput.acquirerList,
                            fallbackFallForwardData = errorCaptureOutput.fallbackFallForwardData
                        )
                        remoteSdeProvider.closeProvider()
                        Step.CARD_DETECTION
                    }
                    CardCaptureErrorCode.AID_BLOCKED -> {
                        // A blocked AID retries capture without new detection, flagging the block
                        // and passing the applications left on the card; the next loop pass runs
                        // capture again with this input.
                        this.cardCaptureInput = newCaptureInput.copy(
                            isAidBlocked = true,
                            remainCardApplicationList = errorCaptureOutput.remainCardApplicationList
                        )
                        Step.CARD_CAPTURE
                    }
                    else -> {
                        Logger.e("Other error: ${cardCaptureOutput.toError()}")
                        Step.END_FLOW
                    }
                }
            }
            else -> {
                val output = cardCaptureOutput.toData()
                this.cardCaptureOutput = output


                // The filtered acquirer list is merged into the result only when a result already
                // exists, because ?.copy on null gives null.
                this.paymentLauncherResult = this.paymentLauncherResult?.copy(
                    filteredAcquirerList = this.cardCaptureOutput?.filteredAcquirerList
                )
                // Recording the AID here is what lets later captures in the same run receive it.
                this.listSelectedAid.add(output.aid)
                Step.START_TRANSACTION
            }
        }
    }

    internal suspend fun performStartTransactionStep(): Step {
        // A null input means one of its required fields was missing; see
        // createStartTransactionInput.
        val startTransactionInput = createStartTransactionInput()
        return if (startTransactionInput == null) {
            Logger.e("SaleWorkflow#: Invalid Parameter!")
            Step.END_FLOW
        } else {
            val result = startTransactionSteps.execute(startTransactionInput)
            when {
                result.isError() -> {
                    val previousDetectionInput = cardDetectionInputData
                    val currentTxn = this.selectTransactionOutput
                    if (previousDetectionInput == null || currentTxn == null) {
                        Logger.e("Start transaction required data is null: detectionInputData=$previousDetectionInput, selectTxnOutput=$currentTxn")
                        return Step.END_FLOW
                    }
                    val newPaymentAmount = calculateTotalAmount(currentTxn.enteredAmount, gratuityEntryOutput?.gratuityAmount)
                    // On error detection is rebuilt from the configured methods and the previous
                    // acquirers without fallback data; the branches below decide whether to retry.
                    cardDetectionInputData = CardDetectionInputData(
                        totalAmount = newPaymentAmount,
                        availableMethods = cardDetectionSteps.stepConfig.availableMethods.toMutableSet(),
                        acquirerList = previousDetectionInput.acquirerList,
                        transactionType = currentTxn.selectedTxnType
                    )


                    when (result.toError().errorCode) {
                        // Exceeding a limit and an EMV fall-forward request both retry without
                        // contactless and device, so {CHIP, CONTACTLESS, DEVICE} becomes {CHIP}.
                        // Matching is on errorCode values, so the error's code must equal one of
                        // these constants.
                        StartTransactionError.EXCEED_LIMIT.errorCode,
                        StartTransactionError.EMV_ERROR_NEED_FALL_FORWARD.errorCode -> {
                            cardDetectionInputData = cardDetectionInputData?.copy(
                                availableMethods = cardDetectionSteps.stepConfig.availableMethods.toMutableSet().apply {
                                    remove(DetectionMethod.CONTACTLESS)
                                    remove(DetectionMethod.DEVICE)
                                }
                            )
                            Step.CARD_DETECTION
                        }
                        // REPOWERICC retries detection with the full configured methods.
                        StartTransactionError.REPOWERICC.errorCode -> {
                            Step.CARD_DETECTION
                        }
                        else -> {
                            Step.END_FLOW
                        }
                    }
                }
                else -> {
                    // The output is kept for the PAN lookup in application selection and for the
                    // complete step.
                    startTransactionOutput = result.toData()

                    Step.SELECT_APPLICATION
                }
            }
        }
    }

    private fun performSelectApplicationStep(): Step {
        val cardDetectionOutput = this.cardDetectionOutputData ?: return Step.END_FLOW

        var emvPan = ""
        // The PAN source follows the entry mode: track 2 for magstripe and fallback, panBlock for
        // keyed entry, and the start transaction output for chip and contactless.
        when (cardDetectionOutput.entryMode) {
            EntryMode.FALLBACK, EntryMode.MAGSTRIPE -> {
                cardDetectionOutput.magStripeData?.track2?.pan?.let {
                    emvPan = it
                }
            }

            EntryMode.MANUAL -> {
                cardDetectionOutput.manualEntryData?.panBlock?.let {
                    emvPan = it
                }
            }

            else -> { // Chip, Cless
                startTransactionOutput?.pan?.value?.let {
                    emvPan = it
                }
            }
        }

        // Application selection runs with that PAN, and the flow always moves on to completion
        // whatever the step returns.
        this.selectApplicationOutput = selectApplicationSteps.execute(
            input = SelectApplicationInput(emvPan)
        )
        return Step.COMPLETED
    }

    internal suspend fun createStartTransactionInput(): StartTransactionInput? {
        // All fields come from stored outputs; a missing currency, amount, transaction type, entry
        // mode, captured AID or acquirer list yields null, which the caller treats as invalid.
        val currencyIndex = this.selectTransactionOutput?.selectedCurrencyIndex?.toInt()
        val amount = this.selectTransactionOutput?.enteredAmount
        val selectedTxn = this.selectTransactionOutput?.selectedTxnType
        val entryMode = this.cardDetectionOutputData?.entryMode
        val emvCdData = this.cardCaptureOutput?.aid

        val possibleAcquirerIndexList: List<Int>? = this.selectTransactionOutput?.acquirerAcquirerConfigList?.map {
            it.index.toInt()
        }

        // Computed before the null check; the nullable receiver gives false for a null type.
        val isForceOnline = selectedTxn.isNeedForceOnline()

        if (currencyIndex == null || amount == null || entryMode == null
            || selectedTxn == null || emvCdData == null || possibleAcquirerIndexList == null) {
            return null
        }

        // The EMV amount includes any tip, so 1000 plus a tip of 150 at the same decimal shift
        // gives 1150.
        val finalAmount = calculateTotalAmount(amount, gratuityEntryOutput?.gratuityAmount)

        val selectedHostIndex: Int =
            getSelectedHostIndex(cardDetectionOutputData, cardCaptureOutput)

        Logger.d("host index = "+ selectedHostIndex)

        // Only magstripe, fallback and manual modes yield card data; other modes give three nulls
        // and pan stays null.
        val (primaryAccountNumber, expiredDate, cvv) = this.getCardInfo(entryMode)
        val transactionSequenceCounter: Int? = transactionCounter.getTransactionSequenceCounter(selectedHostIndex)
        return StartTransactionInput(
            indexOfSelectedCurrency = currencyIndex,
            emvAmount = finalAmount,
            transactionType = selectedTxn,
            applicationIdentifier = emvCdData,
            entryMode = entryMode,
            hostIndex = selectedHostIndex,
            transactionSequenceCounter = transactionSequenceCounter,
            cvv = cvv,
            expiredDate = expiredDate,
            pan = if (primaryAccountNumber == null) null else Pan(primaryAccountNumber),
            acquirerIndexList = possibleAcquirerIndexList,
            cardScheme = this.cardCaptureOutput?.cardScheme ?: CardScheme.EMV_SCHEME,
            isForceOnline = isForceOnline
        )
    }

    private fun TransactionType?.isNeedForceOnline(): Boolean {
        // VOID_PREAUTH, PREAUTH, REFUND and BALANCE_INQUIRY are forced online; every other type,
        // and null, is not.
        return when (this) {
            TransactionType.VOID_PREAUTH,
            TransactionType.PREAUTH,
            TransactionType.REFUND,
            TransactionType.BALANCE_INQUIRY -> {
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Returns the PAN, the expiration date and the CVV for magstripe and manual entry.
     */
    private fun getCardInfo(entryMode: EntryMode): Triple<String?, String?, String?> {

        return when (entryMode) {
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK -> {
                val track2Data = this.cardDetectionOutputData?.magStripeData?.track2
                // Track 2 is mapped to its EMV equivalent but only the PAN is returned; the
                // expiration date is read from track 1 and CVV is null for card reads.
                val emvTrack2 = if (track2Data == null) null else Track2EquivalentData(
                    pan = Pan(track2Data.pan),
                    expirationDate = DateConverter.convertDateToYYMM(
                        track2Data.expirationDate
                    ),
                    serviceCode = track2Data.serviceCode,
                    discretionaryData = track2Data.discretionaryData
                )
                Triple(
                    emvTrack2?.pan?.value,
                    this.cardDetectionOutputData?.magStripeData?.track1?.expirationDate,
                    null
                )
            }

            EntryMode.MANUAL -> {
                // Keyed entry supplies all three values from the manual entry data.
                Triple(
                    this.cardDetectionOutputData?.manualEntryData?.panBlock,
                    this.cardDetectionOutputData?.manualEntryData?.expiredDate,
                    this.cardDetectionOutputData?.manualEntryData?.cvv
                )
            }

            else -> { // Chip, Cless
                Triple(null, null, null)
            }
        }
    }

    private fun getSelectedHostIndex(
        cardDetectionOutput: CardDetectionOutputData?,
        cardCapOutput: CardCaptureOutput?
    ): Int {
        Logger.d("entry mode = ${cardCapOutput?.entryMode}")

        // Chooses by the capture output's entry mode, not detection's: magstripe, manual and
        // fallback use the detection host index, other modes the acquirer chosen during capture.
        // With no capture output the else branch gives -1.
        return when (cardCapOutput?.entryMode) {
            EntryMode.FALLBACK, EntryMode.MAGSTRIPE, EntryMode.MANUAL -> {
                cardDetectionOutput?.selectedHostIndex ?: -1
            }

            else -> { // Chip, Cless
                cardCapOutput?.selectedAcquirer?.index ?: -1
            }
        }
    }

    private fun performCompleteStep(): Step {
        // Completion needs the transaction and detection outputs; the others may be null, such as
        // start transaction for magstripe reads.
        val amountOutputData = this.selectTransactionOutput ?: return Step.END_FLOW
        val cardDetectionData = this.cardDetectionOutputData ?: return Step.END_FLOW

        val completeInput = CompleteInput(
            amountEntryStepOutput = amountOutputData,
            approveCodeEntryOutput = approveCodeEntryOutput,
            gratuityEntryOutput = gratuityEntryOutput,
            cardDetectionOutputData = cardDetectionData,
            cardCaptureOutput = cardCaptureOutput,
            startTransactionOutput = startTransactionOutput,
            selectedApplication = selectApplicationOutput?.selectedApplication
        )
        val output = completeSteps.execute(completeInput)
        this.paymentLauncherResult = output.paymentLauncherResult
        // The result comes from the complete step and then gets the preferred application name
        // from capture; if the complete step returns no result it stays null and execute reports
        // Error unless a later step sets one.
        this.paymentLauncherResult = this.paymentLauncherResult?.copy(
            appPreferredName = cardCaptureOutput?.appPreferredName
        )
        // The complete step decides the next step itself.
        return output.nextStep
    }

    /**
     * Execute the end flow step. */
    internal suspend fun performEndFlow(): Step {
        // Detection's entry mode, or null if detection never succeeded, is the only input to the
        // end-flow step; afterwards the launcher always exits.
        val inputData = EndFlowInput(
            entryMode = cardDetectionOutputData?.entryMode
        )
        endFlowSteps.execute(inputData)
        return Step.EXIT_PAYMENT_LAUNCHER
    }

    private fun prepareDataToTipAdjustmentStep(): Step {
        // txnType always TIP_ADJUSTMENT
        val txnType = TransactionType.TIP_ADJUSTMENT
        // merchantId falls back to -1 when no merchant is known.
        this.paymentLauncherResult = PaymentLauncherResult(
            primaryAccountNumber = "Test",
            transactionType = txnType,
            merchantId = selectTransactionOutput?.selectedMerchant?.merchantId ?: -1
        )
        return Step.END_FLOW
    }

    private fun calculateTotalAmount(originalAmount: Amount, gratuityAmount: Amount?): Amount {
        // Adds the tip using the original decimal shift and currency, so both amounts must share a
        // scale: 1000 and 150 at shift 2 give 1150. A null tip returns the original amount
        // unchanged.
        return if (gratuityAmount == null) {
            originalAmount
        } else Amount(
            value = originalAmount.value + gratuityAmount.value,
            decimalShift = originalAmount.decimalShift,
            currencyCode = originalAmount.currencyCode
        )
    }
}
