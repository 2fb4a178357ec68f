/*
 * Drives the payment launcher as a state machine: each perform method runs one step collaborator,
 * stores what it produced in a nullable field and returns the next Step, and the private execute
 * loop keeps dispatching until a step has no handler. A typical run goes from amount entry through
 * optional gratuity, password or pre-auth checks to card detection. Chip and contactless reads
 * then go through card capture and start transaction, while manual and magstripe reads go through
 * expiry validation, and both paths reach application selection and completion. The fields are
 * state shared between steps, so a later step reads what an earlier one wrote and returns END_FLOW
 * when a field it needs is still null. The public entry points differ only in what they reset or
 * pre-fill and in their starting step, and detection, capture and start-transaction errors loop
 * back to card detection with a narrowed or widened set of detection methods.
 */
package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.config.TerminalConfig
import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.seafworkflow.paymentlauncher.steps.Step
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.CARD_DETECTION
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.END_FLOW
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.ENTER_MSIMDN
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.ENTER_PASSWORD
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.GRATUITY
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.PAYMENT_SETTING
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.PRE_AUTH_TXN_VALIDATION
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.AmountEntrySteps
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectAcquirerOutput
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectDownloadParamOutput
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectLauncherOption
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture.CardCaptureSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture.io.CardCaptureInput
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.CardDetectionSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.io.CardDetectionInputData
import com.alnolix.seafworkflow.paymentlauncher.steps.complete.CompleteInput
import com.alnolix.seafworkflow.paymentlauncher.steps.complete.CompleteSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.enterEcoNetNumber.EnterEcoNetNumberSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation.ExpireDateValidationInput
import com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation.ExpireDateValidationStep
import com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation.PaymentExpireDateErrorAction
import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.PasswordEntrySteps
import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.io.PasswordEntryInputData
import com.alnolix.seafworkflow.paymentlauncher.steps.preauthtransactionvalidation.PreAuthTransactionValidationInput
import com.alnolix.seafworkflow.paymentlauncher.steps.preauthtransactionvalidation.PreAuthTransactionValidationSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.toSeafStep
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.StartTransactionInput
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.StartTransactionSteps
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.seafworkflow.types.TransactionType.CARD_VERIFICATION
import com.alnolix.seafworkflow.types.TransactionType.ECO_PRE_AUTH
import com.alnolix.seafworkflow.types.TransactionType.ECO_REFUND
import com.alnolix.seafworkflow.types.TransactionType.ECO_SALE
import com.alnolix.seafworkflow.types.TransactionType.LAST_ECO_TRANSACTION
import com.alnolix.seafworkflow.types.TransactionType.MERCHANT_AUTH
import com.alnolix.seafworkflow.types.TransactionType.MINI_STATEMENT
import com.alnolix.seafworkflow.types.TransactionType.PREAUTH
import com.alnolix.seafworkflow.types.TransactionType.PRE_AUTH_COMP
import com.alnolix.seafworkflow.types.TransactionType.REFUND
import com.alnolix.seafworkflow.types.TransactionType.REFUND_REVERSAL
import com.alnolix.seafworkflow.types.TransactionType.SALE
import com.alnolix.seafworkflow.types.TransactionType.TIP_ADJUSTMENT
import com.alnolix.workflow.Result
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.paymentlauncher.steps.EndFlowInput
import com.alnolix.workflow.paymentlauncher.steps.EndFlowSteps
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorCode.*
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.CardDetectionError
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionAcquirer
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryInput
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuitySteps
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingInput
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingOutput
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingSteps
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationInput
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationOutput
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationSteps
import com.alnolix.workflow.remote.RemoteMerchantSelect
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionError
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionOutput
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.GratuityType

/**
 * The constructor arguments only seed the public properties below. enterEcoNetNumberSteps is the
 * only one that may be null; when it is, the number entry step ends the flow.
 */
class PaymentLauncherWorkFlow(
    startTransactionSteps: StartTransactionSteps,
    transactionCounter: TransactionCounter,
    amountEntrySteps: AmountEntrySteps,
    preAuthTransactionValidationSteps: PreAuthTransactionValidationSteps,
    gratuitySteps: GratuitySteps,
    cardDetectionSteps: CardDetectionSteps,
    expireDateValidationStep: ExpireDateValidationStep,
    cardCaptureSteps: CardCaptureSteps,
    passwordEntrySteps: PasswordEntrySteps,
    paymentSettingSteps: PaymentSettingSteps,
    completeSteps: CompleteSteps,
    endFlowSteps: EndFlowSteps,
    remoteSdeProvider: RemoteSdeProvider,
    remoteMerchantSelect: RemoteMerchantSelect,
    selectApplicationSteps: SelectApplicationSteps,
    enterEcoNetNumberSteps: EnterEcoNetNumberSteps? = null
) {
    /**
     * Inputs and outputs of the steps in the current run. Each starts null and is filled as its
     * step runs, and later steps read them instead of receiving parameters, so the order in which
     * steps run decides what is available.
     */
    private var approveCodeEntryOutput: ApproveCodeEntryOutput? = null
    private var cardCaptureInput: CardCaptureInput? = null
    private var cardCaptureOutput: CardCaptureOutput? = null
    private var cardDetectionInputData: CardDetectionInputData? = null
    private var cardDetectionOutputData: CardDetectionOutputData? = null
    /**
     * Written only by performEnterEcoNetNumber and copied into the final result by
     * performCompleteStep. resetData leaves it as it is.
     */
    private var ecoNetNumber: String? = null
    private var expireDateValidationInput: ExpireDateValidationInput? = null
    private var gratuityEntryInput: GratuityEntryInput? = null
    private var gratuityEntryOutput: GratuityEntryOutput? = null
    /**
     * The value a run hands back: execute returns Result.Success with it when it is non-null when
     * the loop stops, and Result.Error otherwise. Steps that exit early, such as the MERCHANT and
     * PARAMETER_APP options or tip adjustment, set it themselves.
     */
    private var paymentLauncherResult: PaymentLauncherResult? = null
    private var paymentSettingInput: PaymentSettingInput? = null
    private var paymentSettingOutput: PaymentSettingOutput? = null
    private var selectApplicationInput: SelectApplicationInput? = null
    private var selectApplicationOutput: SelectApplicationOutput? = null
    /**
     * Filled by amount entry for the TERMINALID option or by executeByEcrPayment. Nearly every
     * later step returns END_FLOW when it is null, so it is the anchor of a transaction run.
     */
    private var selectTransactionOutput: SelectTransactionOutput? = null
    private var startTransactionOutput: StartTransactionOutput? = null

    /**
     * Every collaborator is a public var that can be swapped after construction. Each setter only
     * stores the value, and the next step that runs uses the new instance.
     */
    var startTransactionSteps: StartTransactionSteps = startTransactionSteps
        set(value) { field = value }

    var transactionCounter: TransactionCounter = transactionCounter
        set(value) { field = value }

    var amountEntrySteps: AmountEntrySteps = amountEntrySteps
        set(value) { field = value }

    var preAuthTransactionValidationSteps: PreAuthTransactionValidationSteps =
        preAuthTransactionValidationSteps
        set(value) { field = value }

    var gratuitySteps: GratuitySteps = gratuitySteps
        set(value) { field = value }

    var cardDetectionSteps: CardDetectionSteps = cardDetectionSteps
        set(value) { field = value }

    var expireDateValidationStep: ExpireDateValidationStep = expireDateValidationStep
        set(value) { field = value }

    var cardCaptureSteps: CardCaptureSteps = cardCaptureSteps
        set(value) { field = value }

    var passwordEntrySteps: PasswordEntrySteps = passwordEntrySteps
        set(value) { field = value }

    var paymentSettingSteps: PaymentSettingSteps = paymentSettingSteps
        set(value) { field = value }

    var completeSteps: CompleteSteps = completeSteps
        set(value) { field = value }

    var endFlowSteps: EndFlowSteps = endFlowSteps
        set(value) { field = value }

    var remoteSdeProvider: RemoteSdeProvider = remoteSdeProvider
        set(value) { field = value }

    var remoteMerchantSelect: RemoteMerchantSelect = remoteMerchantSelect
        set(value) { field = value }

    var selectApplicationSteps: SelectApplicationSteps = selectApplicationSteps
        set(value) { field = value }

    var enterEcoNetNumberSteps: EnterEcoNetNumberSteps? = enterEcoNetNumberSteps
        set(value) { field = value }

    /**
     * AIDs returned by each successful card capture in this run. It is passed to every capture as
     * voidTransactionRemoveAidList and is emptied only by resetData, so repeated captures within
     * one run see the AIDs already chosen.
     */
    private val listSelectedAid: ArrayList<Aid> = ArrayList()

    /**
     * Starts a fresh run at amount entry. resetData runs first so that outputs of an earlier run
     * are dropped before any step reads them.
     */
    suspend fun execute(): Result<PaymentLauncherResult>? {
        resetData()
        return execute(Step.AMOUNT_ENTRY)
    }

    /**
     * Resumes at card detection with no reset, so it relies on cardDetectionInputData and
     * selectTransactionOutput left by an earlier run. If either is null, performCardDetectionStep
     * returns END_FLOW straight away.
     */
    suspend fun executeByFallback(): Result<PaymentLauncherResult>? {
        return execute(Step.CARD_DETECTION)
    }

    /**
     * Restarts card detection after transaction logic asks for a fall forward. Example: a saved
     * detection input offering {CHIP, CONTACTLESS, MAGSTRIPE, DEVICE} comes back as {CHIP,
     * MAGSTRIPE}. If there was no earlier detection input, the field stays null and the flow ends
     * at card detection.
     */
    suspend fun executeByFallForwardFromTxnLogic(): Result<PaymentLauncherResult>? {
        // The backups are taken before resetData(), which would otherwise null these fields.
        // copy() keeps the backups apart from the instances being discarded.
        val backupCardDetectInput = cardDetectionInputData?.copy()
        val backupSelectTxnOutput = selectTransactionOutput?.copy()
        val backupGratuityOutput = gratuityEntryOutput
        val backupApproveCodeOutput = approveCodeEntryOutput
        resetData()
        // Retry card detection without contactless and device methods
        cardDetectionInputData = backupCardDetectInput?.run {
            copy(availableMethods = availableMethods.toMutableSet().apply {
                remove(DetectionMethod.CONTACTLESS)
                remove(DetectionMethod.DEVICE)
            })
        }
        // The transaction selection, gratuity, approve code and the trimmed detection input
        // survive the reset. Selected AIDs and all later outputs start empty.
        selectTransactionOutput = backupSelectTxnOutput?.copy()
        gratuityEntryOutput = backupGratuityOutput
        approveCodeEntryOutput = backupApproveCodeOutput
        return execute(Step.CARD_DETECTION)
    }

    /**
     * Asks for the card again with only contactless left, keeping the transaction selection,
     * gratuity and selected AIDs. Example: {CHIP, CONTACTLESS, MAGSTRIPE, MANUAL, DEVICE} becomes
     * {CONTACTLESS}. Capture output, detection output and the result are cleared so the new read
     * replaces them.
     */
    suspend fun executeRePresentCard(): Result<PaymentLauncherResult>? {
        Logger.d("Card detect input = ${cardDetectionInputData}")
        cardCaptureOutput = null
        cardDetectionOutputData = null
        paymentLauncherResult = null
        // Only contactless remains available when the card is presented again
        cardDetectionInputData = cardDetectionInputData?.run {
            copy(availableMethods = availableMethods.toMutableSet().apply {
                remove(DetectionMethod.CHIP)
                remove(DetectionMethod.MANUAL)
                remove(DetectionMethod.MAGSTRIPE)
                remove(DetectionMethod.DEVICE)
            })
        }
        return execute(Step.CARD_DETECTION)
    }

    /**
     * Starts at RE_SELECT_AID with all state kept, including cardCaptureInput and the AIDs already
     * in listSelectedAid, which performCardCaptureStep reuses when it runs again.
     */
    suspend fun executeByReSelectAid(): Result<PaymentLauncherResult>? {
        return execute(Step.RE_SELECT_AID)
    }

    /**
     * Starts a run at card detection from values supplied by the caller instead of the amount
     * entry screens. It resets first, then pre-fills the selection, gratuity and optional approve
     * code, and builds the detection input that amount entry would otherwise have led to.
     */
    suspend fun executeByEcrPayment(
        selectTxnOutput: SelectTransactionOutput,
        gratuityEntryOutput: GratuityEntryOutput,
        approveCodeEntryOutput: ApproveCodeEntryOutput? = null
    ): Result<PaymentLauncherResult>? {
        resetData()
        selectTransactionOutput = selectTxnOutput
        this.gratuityEntryOutput = gratuityEntryOutput
        this.approveCodeEntryOutput = approveCodeEntryOutput
        this.cardDetectionInputData = CardDetectionInputData(
            totalAmount = calculateTotalAmount(
                selectTxnOutput.enteredAmount,
                gratuityEntryOutput.gratuityAmount
            ),
            availableMethods = cardDetectionSteps.stepConfig.availableMethods,
            acquirerList = selectTransactionOutput?.run {
                acquirerAcquirerConfigList?.map {
                    CardDetectionAcquirer(it.index.toInt(), it.label)
                }
            } ?: listOf(),
            transactionType = selectTxnOutput.selectedTxnType
        )
        return execute(Step.CARD_DETECTION)
    }

    /**
     * Clears the per-run outputs and the selected AID list before a new run. Callers that want to
     * keep some values back them up first and write them back after this call, as
     * executeByFallForwardFromTxnLogic and executeByEcrPayment do.
     */
    private fun resetData() {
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
        listSelectedAid.clear()
    }

    // Runs the payment steps one after another until a step returns no next step,
    // then builds the final result.
    private suspend fun execute(startStep: Step?): Result<PaymentLauncherResult> {
        // state holds the step to run next; each branch runs one step and returns its successor.
        var state: Step? = startStep
        while (state != null) {
            Logger.d("State = $state")
            state = when (state) {
                Step.END_FLOW -> {
                    performEndFlow()
                }
                Step.GRATUITY -> {
                    performGratuityStep()
                }
                Step.AMOUNT_ENTRY -> {
                    performAmountEntryStep()
                }
                Step.ENTER_PASSWORD -> {
                    performPasswordEntryStep()
                }
                Step.SELECT_APPLICATION -> performSelectApplicationStep()
                Step.PAYMENT_SETTING -> {
                    performPaymentSettingStep()
                }
                Step.ENTER_MSIMDN -> {
                    performEnterEcoNetNumber()
                }
                Step.PRE_AUTH_TXN_VALIDATION -> {
                    performPreAuthTransactionValidationStep()
                }
                Step.CARD_DETECTION -> {
                    performCardDetectionStep()
                }
                Step.EXPIRE_DATE_VALIDATION -> {
                    performExpireDateValidationStep()
                }
                Step.RE_SELECT_AID -> {
                    performReSelectAid()
                }
                Step.CARD_CAPTURE -> {
                    performCardCaptureStep()
                }
                Step.START_TRANSACTION -> {
                    performStartTransactionStep()
                }
                Step.COMPLETED ->
                    performCompleteStep()
                else -> {
                    // EXIT_PAYMENT_LAUNCHER and any other step without a branch map to null and
                    // stop the loop. END_FLOW runs performEndFlow, which returns
                    // EXIT_PAYMENT_LAUNCHER, so that path also stops on the following turn.
                    null
                }
            }
        }
        // Success depends only on paymentLauncherResult, not on which step ran last. For example,
        // tip adjustment sets a result and then goes through END_FLOW, and the run still returns
        // Success.
        return paymentLauncherResult?.let { result ->
            Result.Success(result)
        } ?: Result.Error()
    }

    /**
     * Asks for the number before detection. Without a transaction selection there is nothing to
     * detect against, so the flow ends.
     */
    private suspend fun performEnterEcoNetNumber(): Step {
        val selectTxnOutput = this.selectTransactionOutput ?: return END_FLOW
        // A null enterEcoNetNumberSteps gives a null result, which fails the check below and ends
        // the flow.
        val result = this.enterEcoNetNumberSteps?.execute()

        if (result?.isSuccess == true) {
            this.ecoNetNumber = result.toData().ecoNetNumber
            return prepareCardDetectionStep(selectTxnOutput)
        }
        return END_FLOW
    }

    /**
     * Maps the selected transaction type to the first step after amount entry. Examples: SALE goes
     * to GRATUITY, VOID to ENTER_PASSWORD, PRE_AUTH_COMP to PRE_AUTH_TXN_VALIDATION,
     * MINI_STATEMENT to ENTER_MSIMDN, and CASH builds the detection input and goes straight to
     * CARD_DETECTION.
     */
    private fun getNextStepFromAmountEntryOutput(selectTxnOutput: SelectTransactionOutput): Step {
        return when (selectTxnOutput.selectedTxnType) {
            SALE -> GRATUITY
            REFUND -> prepareNextStepRefundTxn(selectTxnOutput)
            ECO_SALE, MERCHANT_AUTH, CARD_VERIFICATION, PREAUTH, ECO_PRE_AUTH,
            TransactionType.MOTO, TransactionType.CASH, TransactionType.BALANCE_INQUIRY,
            TransactionType.PURCHASE_WITH_CASHBACK, TransactionType.SWIPE_INTO_ECOCASH -> prepareCardDetectionStep(
                selectTxnOutput
            )

            ECO_REFUND, REFUND_REVERSAL, TransactionType.VOID, TransactionType.VOID_PREAUTH -> ENTER_PASSWORD
            // Tip adjustment does not read a card here: it builds the result and ends the flow.
            TIP_ADJUSTMENT -> prepareDataToTipAdjustmentStep()
            PRE_AUTH_COMP -> PRE_AUTH_TXN_VALIDATION
            MINI_STATEMENT, LAST_ECO_TRANSACTION -> ENTER_MSIMDN
            else -> TODO("Update for another step")
        }
    }

    /**
     * The settings screen is told whether the current display mode is the visually impaired one;
     * the input is read by performPaymentSettingStep.
     */
    private fun preparePaymentSettingsStep(): Step {
        val isVisuallyImpaired =
            this.paymentSettingSteps.currentDisplayMode == DisplayMode.VISUALLY_IMPAIRED
        this.paymentSettingInput = PaymentSettingInput(isVisuallyImpaired)
        return PAYMENT_SETTING
    }

    /**
     * Starts from the configured methods and keeps those allowed for the transaction type.
     * Example: config {CHIP, MANUAL, MAGSTRIPE} with txnAllowManualEntry false and SALE gives
     * {CHIP, MAGSTRIPE}.
     */
    private fun prepareAvailableMethodsForCardDetectionStep(selectedTxnType: TransactionType): Set<DetectionMethod> {
        return cardDetectionSteps.stepConfig.availableMethods
            .filter { method -> method.isEntryModeSupported(selectedTxnType) }
            .toMutableSet()
    }

    // Manual entry depends on the card detection config; one transaction type accepts only chip or magstripe.
    private fun DetectionMethod.isEntryModeSupported(txnType: TransactionType): Boolean {
        return when (txnType) {
            // Example: for LAST_ECO_TRANSACTION, config {CHIP, CONTACTLESS, MAGSTRIPE, MANUAL}
            // leaves {CHIP, MAGSTRIPE}, whatever txnAllowManualEntry says.
            LAST_ECO_TRANSACTION -> this == DetectionMethod.CHIP || this == DetectionMethod.MAGSTRIPE
            else -> if (this == DetectionMethod.MANUAL) {
                cardDetectionSteps.stepConfig.txnAllowManualEntry
            } else {
                true
            }
        }
    }

    /**
     * Builds cardDetectionInputData from the transaction selection and always returns
     * CARD_DETECTION. Callers use it to pick the next step and to prepare the input in a single
     * call.
     */
    private fun prepareCardDetectionStep(selectTxnOutput: SelectTransactionOutput): Step {
        // ECO_SALE is offered manual entry alone, even when the config does not list MANUAL; every
        // other type gets the filtered configured methods.
        val method =
            if (selectTxnOutput.selectedTxnType == ECO_SALE) setOf(DetectionMethod.MANUAL) else prepareAvailableMethodsForCardDetectionStep(
                selectTxnOutput.selectedTxnType
            )
        // Gratuity entered earlier in the run is added to the amount.
        val totalAmount = calculateTotalAmount(
            selectTxnOutput.enteredAmount,
            gratuityEntryOutput?.gratuityAmount
        )
        val cardDetectionAcquirerList = selectTxnOutput.acquirerAcquirerConfigList.map { acquirer ->
            CardDetectionAcquirer(
                acquirer.index.toInt(),
                acquirer.label
            )
        }
        cardDetectionInputData =
            CardDetectionInputData(
                totalAmount = totalAmount,
                availableMethods = method,
                acquirerList = cardDetectionAcquirerList,
                transactionType = selectTxnOutput.selectedTxnType
            )
        return CARD_DETECTION
    }

    /**
     * A refund goes through password entry only when the selection requires it; otherwise it moves
     * straight to card detection.
     */
    private fun prepareNextStepRefundTxn(selectTxnOutput: SelectTransactionOutput): Step {
        return if (selectTxnOutput.isPasswordRequired) {
            ENTER_PASSWORD
        } else {
            prepareCardDetectionStep(selectTxnOutput)
        }
    }

    /**
     * Checks the merchant password for the selected transaction type. The merchant id and type
     * come from the stored selection, so the flow ends without it.
     */
    private suspend fun performPasswordEntryStep(): Step {
        val selectTxnOutput = this.selectTransactionOutput ?: return END_FLOW
        val passwordEntryData = PasswordEntryInputData(
            selectTxnOutput.selectedMerchant.merchantId,
            selectTxnOutput.selectedTxnType
        )
        val passwordEntryOutput = this.passwordEntrySteps.execute(passwordEntryData)

        // A void pre-auth then asks for the approval code of the pre-auth it voids.
        return if (!passwordEntryOutput.isSuccess) END_FLOW
        else if (selectTxnOutput.selectedTxnType == TransactionType.VOID_PREAUTH) PRE_AUTH_TXN_VALIDATION
        else prepareCardDetectionStep(selectTxnOutput)
    }

    /**
     * Runs the amount entry screens and routes by the option the user picked. Only TERMINALID
     * continues into a transaction; MERCHANT and PARAMETER_APP exit with a result, and
     * PAYMENT_SETTINGS comes back here after the settings screen.
     */
    private suspend fun performAmountEntryStep(): Step {
        val amountEntryResult = amountEntrySteps.execute()

        return when {
            amountEntryResult.isError() -> {
                //Unsuccessful exit
                Step.END_FLOW
            }

            amountEntryResult.isSuccess() -> {

                val response = amountEntryResult.toData()

                // This return leaves performAmountEntryStep directly with the chosen option's
                // step.
                return when (response.selectLauncherOption) {
                    SelectLauncherOption.PAYMENT_SETTINGS -> {
                        preparePaymentSettingsStep()
                    }

                    SelectLauncherOption.TERMINALID -> {
                        // Each option must come with its matching output type; a different type
                        // makes these casts throw ClassCastException.
                        selectTransactionOutput = response as SelectTransactionOutput
                        selectTransactionOutput?.selectedMerchant?.let { selectedMerchant ->
                            // Re-select the chosen merchant before moving on
                            remoteMerchantSelect.reSelectMerchant(selectedMerchant.merchantId)
                        }
                        getNextStepFromAmountEntryOutput(response)
                    }

                    SelectLauncherOption.MERCHANT -> {
                        (response as SelectAcquirerOutput).run {
                            remoteMerchantSelect.reSelectMerchant(selectedMerchant.merchantId)
                            // The merchant is re-selected before the result is stored. The result
                            // carries the merchant id, acquirer id and chosen application, and
                            // EXIT_PAYMENT_LAUNCHER then stops the loop with a Success.
                            paymentLauncherResult = PaymentLauncherResult(
                                selectLauncherOption = selectLauncherOption,
                                merchantId = selectedMerchant.merchantId,
                                acquirerIndex = selectedAcquirer.id,
                                selectedApplication = selectedApplication
                            )
                            //Exiting the payment launcher with selected merchant, acquirer and application identifiers
                            Step.EXIT_PAYMENT_LAUNCHER
                        }
                    }

                    SelectLauncherOption.PARAMETER_APP -> {

                        (response as SelectDownloadParamOutput).run {
                            // Only the option is reported; the loop stops and the run returns
                            // Success carrying it.
                            paymentLauncherResult = PaymentLauncherResult(
                                selectLauncherOption = selectLauncherOption,
                            )
                            //Exiting the payment launcher with selected option
                            Step.EXIT_PAYMENT_LAUNCHER
                        }

                    }
                }
            }

            else -> {
                //exit
                Step.END_FLOW
            }
        }
    }

    /**
     * Validates a pre-auth completion, or a void pre-auth coming from password entry, and then
     * prepares card detection. The validation output is kept as the approve code passed to
     * completion.
     */
    private suspend fun performPreAuthTransactionValidationStep(): Step {
        val selectTxnOutput = selectTransactionOutput ?: return Step.END_FLOW
        val preAuthTransactionValidationInput =
            PreAuthTransactionValidationInput(
                selectedCurrencyCode = selectTxnOutput.selectedCurrencyCode
            )
        val preAuthTransactionValidationResult = preAuthTransactionValidationSteps.execute(
            preAuthTransactionValidationInput
        )
        Logger.d("preAuthTransactionValidationResult: $preAuthTransactionValidationResult")
        return when {
            preAuthTransactionValidationResult.isSuccess() -> {
                val preAuthTransactionValidationOutput =
                    preAuthTransactionValidationResult.toData()
                // Stored as approveCodeEntryOutput, so CompleteInput later receives it.
                approveCodeEntryOutput =
                    preAuthTransactionValidationOutput
                val gratuityAmount = gratuityEntryOutput?.gratuityAmount
                val totalAmount = calculateTotalAmount(
                    selectTxnOutput.enteredAmount,
                    gratuityAmount
                )

                // The configured methods are used without the transaction-type filter applied in
                // prepareCardDetectionStep.
                val availableMethods =
                    cardDetectionSteps.stepConfig.availableMethods
                val selectedAcquirerConfigList =
                    selectTxnOutput.acquirerAcquirerConfigList
                // Map
                val cardDetectionAcquirerList = selectedAcquirerConfigList.map { acquirer ->
                    CardDetectionAcquirer(acquirer.index.toInt(), acquirer.label)
                }
                val selectedTxnType = selectTxnOutput.selectedTxnType
                cardDetectionInputData = CardDetectionInputData(
                    totalAmount = totalAmount,
                    availableMethods = availableMethods,
                    acquirerList = cardDetectionAcquirerList,
                    transactionType = selectedTxnType
                )
                // Now we are ready to card read.
                Step.CARD_DETECTION
            }

            else -> Step.END_FLOW
        }

    }

    /**
     * Shows the gratuity screen only when the selection has a gratuity type and tips are in
     * PROMPTED_PRINTED mode; otherwise it goes straight to card detection with no gratuity added.
     */
    private suspend fun performGratuityStep(): Step {
        val selectTxnOutput = selectTransactionOutput ?: return Step.END_FLOW
        return if (selectTxnOutput.gratuityType != GratuityType.NONE && selectTxnOutput.tipProcessingMode == TerminalConfig.TipProcessingMode.PROMPTED_PRINTED) {
            val inputData = GratuityEntryInput(selectTxnOutput.gratuityType,
                    selectTxnOutput.maxAmount, selectTxnOutput.enteredAmount)
            gratuityEntryInput = inputData
            inputData.run {
                val result: Result<GratuityEntryOutput> = gratuitySteps.execute(this)
                if (result.isSuccess()) {
                    val output = result.toData()
                    // Stored before the cancel and back checks, so the output stays in the field
                    // even when the user cancels or goes back.
                    gratuityEntryOutput = output
                    if (output.isStepCancel)
                        Step.END_FLOW
                    else if (output.isStepBack)
                        // Going back re-runs amount entry, which replaces the selection and may
                        // return here again.
                        Step.AMOUNT_ENTRY
                    else
                        prepareCardDetectionStep(selectTxnOutput)
                } else {
                    Step.END_FLOW
                }
            }
        } else {
            prepareCardDetectionStep(selectTxnOutput)
        }
    }

    // Payment settings always lead back to amount entry, whether or not they ran.
    private suspend fun performPaymentSettingStep(): Step {
        // With no prepared input the settings screen is skipped; preparePaymentSettingsStep is
        // what fills it.
        paymentSettingInput?.let { paymentSettingSteps.execute(it) }
        return Step.AMOUNT_ENTRY
    }

    /**
     * Reads a card with the current detection input and picks the next step. A successful read
     * routes by entry mode, and each error either ends the flow or loops back here after rewriting
     * cardDetectionInputData with a new set of methods and, for some errors, the fallback or
     * fall-forward data the error reported.
     */
    private suspend fun performCardDetectionStep(): Step {

        // The provider is opened before the null checks below, so it is opened even when the step
        // ends at once.
        remoteSdeProvider.openProvider()

        Logger.d("card detection inputData = $cardDetectionInputData")

        val inputData = cardDetectionInputData ?: return Step.END_FLOW
        val selectTxnOutput = selectTransactionOutput ?: return Step.END_FLOW

        // Run card detection with the current inputData
        val cardDetectionOutputRaw = cardDetectionSteps.execute(inputData = inputData)
        Logger.d("#CardDetectionSteps: Detection output: $cardDetectionOutputRaw")

        return if (cardDetectionOutputRaw.isSuccess()) {
            val cardDetectionOutput = cardDetectionOutputRaw.toData()
            cardDetectionOutputData = cardDetectionOutput
            when (cardDetectionOutput.entryMode) {
                // Manual, magstripe and fallback reads skip card capture and start transaction, so
                // cardCaptureOutput and startTransactionOutput stay null on this path.
                EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK -> {
                    if (listOf(
                        TransactionType.VOID,
                        TransactionType.ECO_SALE,
                    ).contains(selectTxnOutput.selectedTxnType)
                    ) {
                        // VOID and ECO_SALE also skip expiry validation and go straight to
                        // application selection.
                        Step.SELECT_APPLICATION
                    } else {
                        // Only the expiry date of the card info is needed here.
                        val (_, expireDate, _) = getCardInfo(cardDetectionOutput.entryMode)
                        // Expiry validation needs the card config index, so a read without one
                        // ends the flow.
                        val cardConfigIndex = cardDetectionOutput.cardConfigIndex ?: return Step.END_FLOW

                        expireDateValidationInput = ExpireDateValidationInput(
                            expireDate = expireDate,
                            selectedCardConfigIndex = cardConfigIndex
                        )

                        Step.EXPIRE_DATE_VALIDATION
                    }
                }

                EntryMode.CLESS_MSD, EntryMode.CLESS_EMV, EntryMode.CONTACT, EntryMode.FALL_FORWARD -> {
                    // Chip and contactless entries go straight to capture, charging the entered
                    // amount plus any gratuity.
                    val totalAmount = calculateTotalAmount(
                        amount = selectTxnOutput.enteredAmount,
                        gratuityAmount = gratuityEntryOutput?.gratuityAmount
                    )

                    // The acquirer indexes of the selection are converted to Int for capture;
                    // performCardCaptureStep later requires this input to be present.
                    cardCaptureInput = CardCaptureInput(
                        totalAmount = totalAmount,
                        entryMode = cardDetectionOutput.entryMode,
                        transactionType = selectTxnOutput.selectedTxnType,
                        acquirerIndexList = selectTxnOutput.acquirerAcquirerConfigList.map { list -> list.index.toInt() },
                        clessCardType = cardDetectionOutput.clessCardType,
                    )

                    Step.CARD_CAPTURE
                }
            }
        } else {
            // The error is expected to be a CardDetectionErrorOutput; any other type makes this
            // cast throw.
            val cardDetectionError = cardDetectionOutputRaw.toError() as CardDetectionErrorOutput

            val totalAmount = calculateTotalAmount(
                amount = selectTxnOutput.enteredAmount,
                gratuityAmount = gratuityEntryOutput?.gratuityAmount
            )

            // Retry template: the amount is recomputed, all configured methods are offered again
            // and the previous acquirer list is kept. Each branch below either uses it as is or
            // overrides the methods and fallback data.
            val nextCardDetectionInput = CardDetectionInputData(
                totalAmount = totalAmount,
                availableMethods = cardDetectionSteps.stepConfig.availableMethods,
                acquirerList = inputData.acquirerList,
                transactionType = selectTxnOutput.selectedTxnType
            )

            when (cardDetectionError.error) {
                // These end the flow here. BACK, handled further down, navigates back instead.
                CardDetectionError.CANCEL_SELECT_ACQUIRER,
                CardDetectionError.DETECTION_FAIL,
                CardDetectionError.TIMEOUT,
                CardDetectionError.CANCEL_DETECTION,
                    -> Step.END_FLOW

                // The methods are reset to the full configured set and no fallback data is carried
                // over.
                CardDetectionError.UNSUPPORTED_CARD -> {
                    // retry card detection
                    cardDetectionInputData = nextCardDetectionInput.copy()
                    Step.CARD_DETECTION
                }

                // Keeps the methods of the attempt that failed, not the configured set. Example:
                // {CHIP, CONTACTLESS} with a recent interface other than MAG_READER and MAGSTRIPE
                // configured becomes {CHIP, CONTACTLESS, MAGSTRIPE}. With no recent interface
                // reported, the set stays as it was.
                CardDetectionError.RETRY_NEEDED -> {
                    // append reader type and retry detection
                    val newSet = inputData.availableMethods.toMutableSet()

                    // Add MAGSTRIPE when the card was last used on a reader other than the mag reader
                    if (cardDetectionError.fallbackFallForwardData?.recentUsedMethod != null &&
                        cardDetectionError.fallbackFallForwardData?.recentUsedMethod != DetectionInterface.MAG_READER
                    ) {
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
                CardDetectionError.CANCEL_MANUAL -> Step.CARD_DETECTION

                // The amount is recomputed, but the methods of the failed attempt are kept and the
                // error's fallback data is carried into the retry.
                CardDetectionError.CANT_READ_MAGNETIC_DATA,
                CardDetectionError.CANT_FOUND_ANY_SUPPORTED_ACQUIRER,
                -> {
                    // retry detection using same config
                    val availableMethods = inputData.availableMethods

                    cardDetectionInputData = nextCardDetectionInput.copy(
                        availableMethods = availableMethods,
                        fallbackFallForwardData = cardDetectionError.fallbackFallForwardData
                    )

                    Step.CARD_DETECTION
                }

                // Example: config {CHIP, CONTACTLESS, MAGSTRIPE, MANUAL} for a SALE with manual
                // entry allowed gives {CHIP, CONTACTLESS, MANUAL}. Unlike the two cases below, no
                // fallback data is carried over.
                CardDetectionError.FORWARD_NEEDED -> {
                    // keep only the methods supported for the current transaction and this error
                    val filteredMethods = cardDetectionSteps.stepConfig.availableMethods.filter {
                        it.isEntryModeSupported(
                            selectTxnOutput.selectedTxnType
                        ) && it.isEntryModeSupported(cardDetectionError.error)

                    }.toMutableSet()

                    cardDetectionInputData = nextCardDetectionInput.copy(availableMethods = filteredMethods)

                    Step.CARD_DETECTION
                }

                // Example with config {CHIP, CONTACTLESS, MAGSTRIPE, MANUAL, DEVICE} and manual
                // entry allowed: FALLBACK_NEEDED leaves {MAGSTRIPE, MANUAL}, and
                // FALL_FORWARD_NEEDED leaves {CHIP, MAGSTRIPE, MANUAL}.
                CardDetectionError.FALL_FORWARD_NEEDED,
                CardDetectionError.FALLBACK_NEEDED,
                -> {
                    // filter out config based on support for transaction type and error
                    val filteredMethods = cardDetectionSteps.stepConfig.availableMethods.filter {
                        it.isEntryModeSupported(
                            selectTxnOutput.selectedTxnType
                        ) && it.isEntryModeSupported(cardDetectionError.error)

                    }.toMutableSet()

                    cardDetectionInputData = nextCardDetectionInput.copy(
                        availableMethods = filteredMethods,
                        fallbackFallForwardData = cardDetectionError.fallbackFallForwardData
                    )

                    Step.CARD_DETECTION
                }

                // Going back depends on where the transaction type entered detection. The gratuity
                // condition is the same one performGratuityStep uses, so a sale returns to the
                // screen it came from.
                CardDetectionError.BACK -> {
                    when (selectTxnOutput.selectedTxnType) {
                        TransactionType.SALE -> {
                            // Display Gratuity screen if Tip is enabled and processing mode is prompted printed
                            val gratuity = selectTxnOutput.gratuityType != GratuityType.NONE
                                    && selectTxnOutput.tipProcessingMode == TerminalConfig.TipProcessingMode.PROMPTED_PRINTED
                            if (gratuity) {
                                Step.GRATUITY
                            } else {
                                Step.AMOUNT_ENTRY
                            }
                        }

                        TransactionType.PRE_AUTH_COMP -> Step.PRE_AUTH_TXN_VALIDATION

                        // ENROLMENT goes back to the number entry step.
                        TransactionType.ENROLMENT -> Step.ENTER_MSIMDN

                        else -> {
                            Logger.e("[Back] key pressed on Card detection screen - ${selectTxnOutput.selectedTxnType} transaction")
                            Step.END_FLOW
                        }
                    }

                }
            }

        }
    }

    // Tells whether this detection method still fits the entry mode the card detection error asks for.
    private fun DetectionMethod.isEntryModeSupported(cardDetectionError: CardDetectionError): Boolean {
        // Example: FALLBACK_NEEDED keeps MAGSTRIPE and MANUAL and drops CONTACTLESS, CHIP and
        // DEVICE, while FORWARD_NEEDED drops only MAGSTRIPE. Any other error keeps every method.
        return when (cardDetectionError) {
            CardDetectionError.FORWARD_NEEDED -> this != DetectionMethod.MAGSTRIPE
            CardDetectionError.FALLBACK_NEEDED -> !setOf(DetectionMethod.CONTACTLESS, DetectionMethod.CHIP, DetectionMethod.DEVICE).contains(this)
            CardDetectionError.FALL_FORWARD_NEEDED -> !setOf(DetectionMethod.CONTACTLESS, DetectionMethod.DEVICE).contains(this)
            else -> true
        }
    }

    /**
     * Checks the expiry captured for a manual or magstripe read. A successful check goes on to
     * application selection; otherwise the error code decides between reading the card again and
     * ending.
     */
    private suspend fun performExpireDateValidationStep(): Step {
        if (expireDateValidationInput == null) {
            return Step.END_FLOW
        }
        // The null check above guards the !! dereference.
        val result = expireDateValidationStep.execute(expireDateValidationInput!!)
        return if (result.isError()) {
            // The error code carries the ordinal of the action to take.
            when (result.toError().errorCode) {
                // On RETRY the provider is closed and detection runs again with the unchanged
                // cardDetectionInputData.
                PaymentExpireDateErrorAction.RETRY.ordinal -> {
                    remoteSdeProvider.closeProvider()
                    Step.CARD_DETECTION
                }
                else -> Step.END_FLOW
            }
        } else {
            Step.SELECT_APPLICATION
        }
    }

    /**
     * Searches the card again through the detection steps and then reruns capture in the same turn
     * of the loop. Capture reuses the stored cardCaptureInput together with the AIDs already in
     * listSelectedAid.
     */
    private suspend fun performReSelectAid(): Step {
        remoteSdeProvider.openProvider()
        val result = cardDetectionSteps.executeResearchCard()
        if (result.isError()) {
            return Step.END_FLOW
        }
        // The capture's next step is returned as is, so any of its branches can follow.
        return performCardCaptureStep()
    }

    // Runs card capture and picks the next step from its outcome.
    private suspend fun performCardCaptureStep(): Step {
        // Runs capture with the fallback data from the current detection input. On success it
        // records the AID and moves to start transaction; on error it may end the flow, loop back
        // to detection with a rewritten input, or retry capture with a blocked AID. All three
        // values must be present, otherwise the flow ends.
        val cardDetectionInputData = cardDetectionInputData ?: return Step.END_FLOW
        var captureInput = cardCaptureInput ?: return Step.END_FLOW
        val amountEntryOutput = selectTransactionOutput ?: return Step.END_FLOW
        // The AIDs selected earlier in this run go into every capture attempt.
        captureInput = captureInput.copy(voidTransactionRemoveAidList = listSelectedAid)

        val cardCaptureOutputResult =
            cardCaptureSteps.execute(captureInput, cardDetectionInputData.fallbackFallForwardData)
        if (cardCaptureOutputResult.isError()) {
            val error = cardCaptureOutputResult.toError()
            val cardCaptureErrorOutput = error as? CardCaptureErrorOutput
            val amount = amountEntryOutput.enteredAmount
            val gratuityAmount = gratuityEntryOutput?.gratuityAmount
            val totalAmount = calculateTotalAmount(amount, gratuityAmount)

            // Template for retry inputs: the amount is recomputed, while the methods and acquirer
            // list start empty and each retry branch below fills them.
            val newCardDetectionInput = CardDetectionInputData(
                totalAmount = totalAmount,
                availableMethods = emptySet(),
                acquirerList = emptyList(),
                transactionType = amountEntryOutput.selectedTxnType
            )
            // An error that is not a CardCaptureErrorOutput makes as? return null, which falls
            // into the last branch and ends the flow.
            return when (cardCaptureErrorOutput?.error) {
                // These errors end the flow with no result, so the run returns Result.Error.
                FAIL, CANCEL,
                CARD_LOCKED, CARD_NOT_SUPPORTED, APP_LOCK_NEED_CANCEL,
                EMV_ERROR_NO_APP -> {
                    paymentLauncherResult = null
                    Step.END_FLOW
                }

                // Detection is retried with the unchanged detection input after the provider is
                // closed.
                CARD_LOCKED_TRY_AGAIN -> {
                    remoteSdeProvider.closeProvider()
                    Step.CARD_DETECTION
                }

                // Re-reads the field rather than the local copy; both hold the same value here,
                // since the field has not been written since the local copy was taken.
                CANT_FOUND_ANY_ACQUIRER -> {
                    val currentCardDetectionInputData = this.cardDetectionInputData ?: return Step.END_FLOW
                    // No acquirer for the card: every configured method is offered again and the
                    // previous acquirers are kept.
                    this.cardDetectionInputData = newCardDetectionInput.copy(
                        availableMethods = cardDetectionSteps.stepConfig.availableMethods,
                        acquirerList = currentCardDetectionInputData.acquirerList
                    )
                    remoteSdeProvider.closeProvider()
                    Step.CARD_DETECTION
                }

                // Starts from the methods of the current attempt. Example: {CHIP} with a recent
                // interface other than MAG_READER and MAGSTRIPE configured becomes {CHIP,
                // MAGSTRIPE}. Reaching this branch means the cast above succeeded, so the error
                // output is present.
                RETRY_NEEDED -> {
                    val availableMethods = cardDetectionInputData.availableMethods.toMutableSet().apply {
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
                        availableMethods = availableMethods,
                        acquirerList = cardDetectionInputData.acquirerList,
                        fallbackFallForwardData = cardCaptureErrorOutput.fallbackFallForwardData
                    )
                    remoteSdeProvider.closeProvider()
                    Step.CARD_DETECTION
                }

                // Example with config {CHIP, CONTACTLESS, MAGSTRIPE, MANUAL, DEVICE}:
                // FALLBACK_NEEDED gives {MAGSTRIPE, MANUAL}, FALL_FORWARD_NEEDED gives {CHIP,
                // MAGSTRIPE, MANUAL}. The error's fallback data goes with the new input.
                FALLBACK_NEEDED, FALL_FORWARD_NEEDED -> {
                    val currentCardDetectionInputData = this.cardDetectionInputData ?: return Step.END_FLOW
                    // Starts from all configured methods. A fallback drops chip, contactless and
                    // device; a fall-forward keeps chip so the card can be inserted again.
                    val availableMethods = cardDetectionSteps.stepConfig.availableMethods.toMutableSet().apply {
                        when (cardCaptureErrorOutput.error) {
                            FALLBACK_NEEDED -> {
                                remove(DetectionMethod.CONTACTLESS)
                                remove(DetectionMethod.CHIP)
                                remove(DetectionMethod.DEVICE)
                            }

                            FALL_FORWARD_NEEDED -> {
                                remove(DetectionMethod.CONTACTLESS)
                                remove(DetectionMethod.DEVICE)
                            }

                            else -> {
                                Logger.d("Other error = ${cardCaptureErrorOutput.error}")
                            }
                        }
                    }
                    this.cardDetectionInputData = newCardDetectionInput.copy(
                        availableMethods = availableMethods,
                        acquirerList = currentCardDetectionInputData.acquirerList,
                        fallbackFallForwardData = cardCaptureErrorOutput.fallbackFallForwardData
                    )
                    remoteSdeProvider.closeProvider()
                    Step.CARD_DETECTION
                }

                // Capture is retried without a new card read: the input is marked as AID blocked
                // and limited to the applications the error reports as remaining. The provider is
                // not closed on this path.
                AID_BLOCKED -> {
                    cardCaptureInput = captureInput.copy(
                        isAidBlocked = true,
                        remainCardApplicationList = cardCaptureErrorOutput.remainCardApplicationList
                    )
                    Step.CARD_CAPTURE
                }

                else -> {
                    // Any other error, including one that is not a CardCaptureErrorOutput, ends
                    // the flow.
                    Logger.e("Other error: ${cardCaptureOutputResult.toError()}")
                    Step.END_FLOW
                }
            }
        } else {
            // The filtered acquirer list is copied only onto a result that already exists; when
            // none has been built yet, paymentLauncherResult stays null.
            cardCaptureOutput = cardCaptureOutputResult.toData()
            paymentLauncherResult = paymentLauncherResult?.copy(
                filteredAcquirerList = cardCaptureOutput?.filteredAcquirerList
            )
            // cardCaptureOutput was assigned from toData() just above. Its AID is recorded so
            // later captures in this run receive it in the removal list.
            listSelectedAid.add(cardCaptureOutput!!.aid)
            return Step.START_TRANSACTION
        }
    }

  /**
   * Starts the transaction for a chip or contactless capture. On success the output is stored and
   * the flow moves to application selection; on error detection may be retried with a rebuilt
   * input.
   */
  private suspend fun performStartTransactionStep(): Step {
    // A null input means a required value from earlier steps is missing, see
    // createStartTransactionInput.
    val input = createStartTransactionInput() ?: run {
      Logger.e("SaleWorkflow#: Invalid Parameter!")
      return Step.END_FLOW
    }
    val result = startTransactionSteps.execute(input)
    if (result.isError()) {
      val detectionInputData = cardDetectionInputData
      val selectTxnOutput = selectTransactionOutput
      if (detectionInputData == null || selectTxnOutput == null) {
        Logger.e("Start transaction required data is null: detectionInputData=$detectionInputData, selectTxnOutput=$selectTxnOutput")
        return Step.END_FLOW
      }
      val enteredAmount = selectTxnOutput.enteredAmount
      val gratuityAmount = gratuityEntryOutput?.gratuityAmount
      // Every retry starts from all configured methods, the recomputed amount and the previous
      // acquirer list; no fallback data is carried over.
      cardDetectionInputData = CardDetectionInputData(
        totalAmount = calculateTotalAmount(enteredAmount, gratuityAmount),
        availableMethods = cardDetectionSteps.stepConfig.availableMethods.toMutableSet(),
        acquirerList = detectionInputData.acquirerList,
        transactionType = selectTxnOutput.selectedTxnType
      )

      return when(result.toError().errorCode) {
        // Example: config {CHIP, CONTACTLESS, MAGSTRIPE, DEVICE} becomes {CHIP, MAGSTRIPE}. The
        // provider is not closed before this retry.
        StartTransactionError.EXCEED_LIMIT.errorCode,
        StartTransactionError.EMV_ERROR_NEED_FALL_FORWARD.errorCode -> {
          // Retry detection without contactless and device methods.
          val newStepConfig: Set<DetectionMethod> = cardDetectionSteps.stepConfig.availableMethods.toMutableSet().apply {
            remove(DetectionMethod.CONTACTLESS)
            remove(DetectionMethod.DEVICE)
          }
          cardDetectionInputData = cardDetectionInputData?.copy(availableMethods = newStepConfig)
          Step.CARD_DETECTION
        }
        // Closes the provider and retries detection with all configured methods.
        StartTransactionError.CARD_NOT_SUPPORT.errorCode -> {
          remoteSdeProvider.closeProvider()
          Step.CARD_DETECTION
        }
        // Retries detection with all configured methods without closing the provider.
        StartTransactionError.REPOWERICC.errorCode -> Step.CARD_DETECTION
        else -> Step.END_FLOW
      }
    }
    val output = result.toData()
    startTransactionOutput = output
    return Step.SELECT_APPLICATION
  }

  /**
   * Passes the card's PAN to the application selection step and always moves on to COMPLETED.
   * Magstripe and fallback reads take it from track 2, manual reads from the manual entry data,
   * and chip or contactless reads from the start-transaction output. When the source is missing,
   * an empty PAN is passed.
   */
  private fun performSelectApplicationStep(): Step {
    val cardDetectionData = cardDetectionOutputData ?: return Step.END_FLOW
    val primaryAccountNumber = when (cardDetectionData.entryMode) {
      EntryMode.MAGSTRIPE -> cardDetectionData.magStripeData?.track2?.pan ?: ""
      EntryMode.MANUAL -> cardDetectionData.manualEntryData?.panBlock ?: ""
      EntryMode.FALLBACK -> cardDetectionData.magStripeData?.track2?.pan ?: ""
      else -> startTransactionOutput?.pan?.value ?: ""
    }
    // The output is only stored here; performCompleteStep passes its selected application on.
    selectApplicationOutput = selectApplicationSteps.execute(SelectApplicationInput(primaryAccountNumber))
    return Step.COMPLETED
  }

    /**
     * Gathers everything start transaction needs from the stored step outputs. Returns null if the
     * currency index, amount, entry mode, transaction type, AID or acquirer list is missing; the
     * PAN, expiry, CVV and host index may be absent.
     */
    private suspend fun createStartTransactionInput(): StartTransactionInput? {
        val selectedAcquirerIndex = selectTransactionOutput?.selectedCurrencyIndex
        val enteredAmount = selectTransactionOutput?.enteredAmount
        val transactionType = selectTransactionOutput?.selectedTxnType
        val entryMode = cardDetectionOutputData?.entryMode
        val aid = cardCaptureOutput?.aid
        //get acquirer index list from acquirer config list
        val acquirerIndexList = selectTransactionOutput?.acquirerAcquirerConfigList?.map { it.index }
        // Worked out before the null checks, since it accepts null values and falls back to false.
        val isForceOnline = isNeedForceOnline(entryMode, transactionType)

        if (selectedAcquirerIndex == null) return null
        if (enteredAmount == null) return null
        if (entryMode == null) return null
        if (transactionType == null) return null
        if (aid == null) return null
        if (acquirerIndexList == null) return null

        val gratuityAmount = gratuityEntryOutput?.gratuityAmount
        val totalAmount = calculateTotalAmount(enteredAmount, gratuityAmount)

        // Can be INVALID_INT_VALUE (-1); it is logged and used as is, including for the counter
        // lookup below.
        val selectedHostIndex = getSelectedHostIndex(cardDetectionOutputData, cardCaptureOutput)
        Logger.d("host index = $selectedHostIndex")
        // For chip and contactless entry modes all three values are null, so pan is null as well.
        val (pan, expiredDate, cvv) = getCardInfo(entryMode)

        // The sequence counter is fetched for the chosen host and converted to Int.
        val transactionCounter = transactionCounter.getTransactionSequenceCounter(selectedHostIndex)
        val panBlock: Pan? = pan?.let { Pan(it) }
        return StartTransactionInput(
            indexOfSelectedCurrency = selectedAcquirerIndex.toInt(),
            emvAmount = totalAmount,
            transactionType = transactionType,
            applicationIdentifier = aid,
            entryMode = entryMode,
            hostIndex = selectedHostIndex,
            transactionSequenceCounter = transactionCounter.toInt(),
            cvv = cvv,
            expiredDate = expiredDate,
            pan = panBlock,
            acquirerIndexList = acquirerIndexList.map { it.toInt() },
            cardScheme = cardCaptureOutput?.cardScheme ?: CardScheme.EMV_SCHEME,
            isForceOnline = isForceOnline
        )
    }

    /**
     * Decides force-online from the type and, for SALE only, the entry mode. Examples: SALE with
     * CONTACT or FALL_FORWARD gives true, SALE with CLESS_EMV gives false, REFUND gives true
     * whatever the entry mode, and a null type gives false. The SALE case returns before the log
     * below.
     */
    private fun isNeedForceOnline(entryMode: EntryMode?, transactionType: TransactionType?): Boolean {
        var forceOnline = false
        when (transactionType) {
            TransactionType.SALE -> {
                return when (entryMode) {
                    EntryMode.CONTACT -> true
                    EntryMode.FALL_FORWARD -> true
                    else -> false
                }
            }

            TransactionType.REFUND, TransactionType.PRE_AUTH_COMP -> {
                forceOnline = true
            }

            TransactionType.BALANCE_INQUIRY -> {
                forceOnline = true
            }

            TransactionType.TIP_ADJUSTMENT -> {
                forceOnline = true
            }

            TransactionType.VOID ->{
                forceOnline = true
            }

            TransactionType.PREAUTH, TransactionType.VOID_PREAUTH -> {
                forceOnline = true
            }

            null -> {
                forceOnline = false
            }

            else -> {
                forceOnline = false
            }
        }
        Logger.d(
            """
            transactionType = $transactionType
            entryMode = $entryMode
            forceOnline = $forceOnline
        """.trimIndent()
        )
        return forceOnline
    }

    /**
     * Returns pan, expiry and CVV, in that order, from the detection output for the given entry
     * mode; any of them may be null.
     */
    private fun getCardInfo(entryMode: EntryMode): Triple<String?,String?,String?> {
        return when(entryMode){
            // Manual entry takes all three values from the keyed data.
            EntryMode.MANUAL -> {
                val pan = cardDetectionOutputData?.manualEntryData?.panBlock
                val cvv = cardDetectionOutputData?.manualEntryData?.cvv
                val expiredDate = cardDetectionOutputData?.manualEntryData?.expiredDate
                Triple(pan, expiredDate, cvv)
            }
            // The PAN and the converted expiry are taken from the track 2 data. The expiry falls
            // back to track 1 as stored, and no CVV is available.
            EntryMode.MAGSTRIPE, EntryMode.FALLBACK -> {
                val track2 = cardDetectionOutputData?.magStripeData?.track2
                val track2EquivalentData = track2?.let {
                    Track2EquivalentData(
                        Pan(it.pan),
                        DateConverter.convertDateToYYMM(it.expirationDate),
                        it.serviceCode,
                        it.discretionaryData
                    )
                }
                val pan = track2EquivalentData?.pan?.value
                val expiredDate = track2EquivalentData?.expirationDate
                    ?: cardDetectionOutputData?.magStripeData?.track1?.expirationDate
                Triple(pan, expiredDate, null)
            }
            else -> {
                Triple(null, null, null)
            }
        }
    }

    // Returns -1 when no host index is available.
    private fun getSelectedHostIndex(
        cardDetectionData: CardDetectionOutputData?,
        cardCaptureOutput: CardCaptureOutput?,
    ): Int {
        Logger.d("entry mode = ${cardCaptureOutput?.entryMode}")
        // The entry mode comes from the capture output. Magstripe, manual and fallback modes take
        // the host index chosen at detection; anything else, including a null capture output,
        // takes the captured acquirer index, and -1 when neither is available.
        return when (cardCaptureOutput?.entryMode) {
            EntryMode.MAGSTRIPE,
            EntryMode.MANUAL,
            EntryMode.FALLBACK -> {
                cardDetectionData?.selectedHostIndex ?: INVALID_INT_VALUE
            }

            else -> {
                cardCaptureOutput?.selectedAcquirer?.index ?: INVALID_INT_VALUE
            }
        }
    }

    /**
     * Adds the gratuity to the amount, keeping the amount's decimal shift and currency. The
     * gratuity's own shift and currency are not read, so both must share them. Example: value 1000
     * plus gratuity 150 gives 1150 with the amount's shift and currency; a null gratuity returns
     * the amount object unchanged.
     */
    private fun calculateTotalAmount(
        amount: Amount,
        gratuityAmount: Amount?,
    ): Amount {
        return if (gratuityAmount == null) {
            amount
        } else {
            Amount(
                amount.value + gratuityAmount.value,
                amount.decimalShift,
                amount.currencyCode,
            )
        }
    }

    /**
     * Hands all collected outputs to the completion step, which builds the result and names the
     * next step. Capture, start-transaction and selected application may be null here, as on the
     * manual and magstripe path.
     */
    private fun performCompleteStep(): Step {

        val amountOutputData = selectTransactionOutput ?: return Step.END_FLOW

        val cardDetectionData = cardDetectionOutputData ?: return Step.END_FLOW

        val completeInput = CompleteInput(
            amountOutputData,
            approveCodeEntryOutput,
            gratuityEntryOutput,
            cardDetectionData,
            cardCaptureOutput,
            startTransactionOutput,
            selectApplicationOutput?.selectedApplication,
        )

        val completeOutput = completeSteps.execute(completeInput)

        // If the completion step returns no result, both copies stay null and the run ends with
        // Result.Error unless a later step sets one.
        val completeResult = completeOutput.paymentLauncherResult?.copy(appPreferredName = cardCaptureOutput?.appPreferredName, filteredAcquirerList = cardCaptureOutput?.filteredAcquirerList)
        paymentLauncherResult = completeResult?.copy(ecoNetNumber = ecoNetNumber)

        // The completion step's own step type is converted to this flow's Step, so the loop can
        // continue or stop depending on it.
        return completeOutput.nextStep.toSeafStep()
    }

    /**
     * Runs the end-of-flow handling with the entry mode, if any card was read, and then stops the
     * loop. It does not clear paymentLauncherResult, so a result set before END_FLOW is still
     * returned as Success.
     */
    private suspend fun performEndFlow(): Step {
        val input = EndFlowInput(
            cardDetectionOutputData?.entryMode,
        )

        endFlowSteps.execute(
            input,
        )

        return Step.EXIT_PAYMENT_LAUNCHER
    }

    /**
     * Builds a tip adjustment result without reading a card. The merchant id is INVALID_INT_VALUE
     * (-1) when no merchant was selected, and the END_FLOW route still returns this result as
     * Success.
     */
    private fun prepareDataToTipAdjustmentStep(): Step {
        val merchantId = selectTransactionOutput?.selectedMerchant?.merchantId ?: INVALID_INT_VALUE
        paymentLauncherResult = PaymentLauncherResult(
            selectLauncherOption = SelectLauncherOption.TERMINALID,
            transactionType = TransactionType.TIP_ADJUSTMENT,
            merchantId = merchantId,
        )
        return Step.END_FLOW
    }

    companion object {
        /**
         * Marker for a missing integer value, used for the host index and the merchant id.
         */
        const val INVALID_INT_VALUE = -1
    }
}
