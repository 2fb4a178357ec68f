/*
 * Runs a refund as a step loop: execute starts at transaction validation and calls the handler for
 * the current Step, which runs one injected step object and returns the next Step, until the loop
 * gets null. Manual, magstripe and fallback refunds go from magnetic verification to host
 * preparation, online processing and completion. Chip and contactless refunds add EMV
 * verification, risk management and ICC data preparation, and go online only for ARQC or TC.
 * Handlers pass results through the nullable fields, and getTransaction reports the latest one.
 */
package com.alnolix.seafworkflow.transactionlogic

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.TransactionStatus
import com.alnolix.seafworkflow.transactionlogic.steps.Step
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVInput
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVOutput
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVSteps
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticInput
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticOutput
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticSteps
import com.alnolix.seafworkflow.transactionlogic.steps.completion.CompletionInput
import com.alnolix.seafworkflow.transactionlogic.steps.completion.CompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationInput
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationOutput
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationStep
import com.alnolix.seafworkflow.transactionlogic.steps.iccdatapreparation.SeafIccDataPreparationSteps
import com.alnolix.seafworkflow.transactionlogic.steps.offline.OfflineProcessingStep
import com.alnolix.seafworkflow.transactionlogic.steps.online.OnlineProcessingSteps
import com.alnolix.seafworkflow.transactionlogic.steps.transactionvalidation.TransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.transactionvalidation.io.TransactionValidationInput
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.SeafEmvRequiredTags
import com.alnolix.seafworkflow.types.TransactionLogicInput
import com.alnolix.seafworkflow.types.TransactionLogicOutput
import com.alnolix.seafworkflow.types.TransactionLogicWorkflowResult
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.Result
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.EndFlowInput
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.transactionlogic.steps.RestartTransactionStep
import com.alnolix.workflow.transactionlogic.steps.completion.CompleteErrorCode
import com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep.IccDataPreparationInput
import com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep.IccDataPreparationOutput
import com.alnolix.workflow.transactionlogic.steps.offline.OfflineProcessingInput
import com.alnolix.workflow.transactionlogic.steps.online.OnlineErrorCode
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingInput
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingOutput
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.RiskManagementInput
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.RiskManagementSteps
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.TerminalRiskManagementOutput
import com.alnolix.workflow.types.CardActionAnalysis
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.convertToHostEntryMode
import com.alnolix.workflow.types.HostCommunicationHelper

/**
 * Results pass between handlers only through the mutable fields below. execute sets only
 * selectedHostIndex on entry, so the other fields keep whatever an earlier call left in them.
 */
class RefundWorkflow(
    private val transactionValidationStep: TransactionValidationStep,
    private val cardholderVerificationMagneticSteps: CardholderVerificationMagneticSteps,
    private val cardholderVerificationEMVSteps: CardholderVerificationEMVSteps,
    private val riskManagementSteps: RiskManagementSteps,
    private val seafIccDataPreparationSteps: SeafIccDataPreparationSteps,
    private val onlineProcessingSteps: OnlineProcessingSteps,
    private val offlineTransactionStep: OfflineProcessingStep,
    private val completionStep: CompletionStep,
    private val restartTransactionStep: RestartTransactionStep,
    private val endFlowSteps: EndFlowSteps,
    private val transactionCounter: TransactionCounter,
    private val remoteSdeProvider: RemoteSdeProvider,
    private val transactionPreparationStep: HostTransactionPreparationStep
) {

    // CVM Magnetic
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    /**
     * Set only when magnetic verification succeeds. Host preparation reads it, and completion uses
     * its isVerifyPin for manual, magstripe and fallback entry.
     */
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? =
        null
    /**
     * Set by ICC data preparation for chip and contactless entry and passed to host preparation;
     * card-entry paths never set it.
     */
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null

    // CVM EMV
    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    /**
     * Completion reads isVerifyPin from this for the non-card-entry modes, and reads cvm from it
     * in every mode, so a magnetic refund passes a null cvm.
     */
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null

    /**
     * Its cardActionAnalysis steers three choices: TC or ARQC leads to ICC preparation, TC or ARQC
     * sends host preparation to online processing, and AAC makes completion build a denied input.
     * Magnetic paths skip risk management, so it stays null there.
     */
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? =
        null

    /**
     * Built by the completion handler; getTransaction also falls back to its transaction when
     * completion did not succeed.
     */
    private var completionInput: CompletionInput? = null
    /**
     * Set only on a successful completion step; when it is present, getTransaction reports the
     * completed transaction as approved.
     */
    private var completionOutput: Result<Transaction>? = null
    /**
     * If still null when the loop ends, execute returns a FINISH output built from getTransaction
     * instead.
     */
    private var transactionLogicOutput: TransactionLogicOutput? = null

    // Output for offline
    private var offlineTransactionInput : OfflineProcessingInput? = null
    private var offlineTransactionOutput: Result<Transaction>? = null

    // Transaction Preparation
    private var hostTransactionPreparationOutput: HostTransactionPreparationOutput? = null

    // Output for online
    private var onlineProcessingInput: OnlineProcessingInput? = null
    /**
     * Stored for every Success result from online processing, even when its errorCode reports a
     * problem; completion and getTransaction use its data transaction whenever it is present.
     */
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    /**
     * Copied from the input at the start of execute, with -1 meaning no host. The offline, online
     * and verification handlers first check the input's own selectedHostIndex for null, so they
     * never pass on -1.
     */
    private var selectedHostIndex = DEFAULT_INVALID_HOST_INDEX

    companion object {
        /**
         * Sentinel that execute stores when the input carries no selectedHostIndex.
         */
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }

    /**
     * Example: a magstripe refund visits TRANSACTION_VALIDATION, CARDHOLDER_VERIFICATION,
     * HOST_TRANSACTION_PREPARATION, ONLINE_PROCESSING, COMPLETION and END_FLOW. END_FLOW returns
     * EXIT_TRANSACTION_LOGIC_FLOW, which has no branch below, so the else yields null and the loop
     * stops.
     */
    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        selectedHostIndex = workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX
        // Every run starts with validation, and a null Step is the only way out of the loop.
        var currentStep: Step? = Step.TRANSACTION_VALIDATION
        while (currentStep != null) {
            Logger.d("Step = $currentStep")
            currentStep = when (currentStep) {
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)
                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)
                Step.RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)
                Step.ICC_DATA_PREPARATION -> performIccDataPreparationStep(workflowInput)
                Step.HOST_TRANSACTION_PREPARATION -> performHostTransactionPreparation(
                    workflowInput
                )
                Step.OFFLINE_TRANSACTION -> performOfflineTransactionSteps(workflowInput)
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                Step.COMPLETION -> performCompletionStep(workflowInput)
                // The restart handler does not rerun anything; it only logs and moves to END_FLOW.
                Step.RESTART_TRANSACTION -> performRestartTransactionStep()
                Step.END_FLOW -> performEndFlowStep(workflowInput)
                else -> null
            }
        }
        // The outcome is FINISH either way here; whether the refund went through is carried only
        // by the txnStatus of the transaction that getTransaction picks.
        return transactionLogicOutput ?: TransactionLogicOutput(
            TransactionLogicWorkflowResult.FINISH,
            getTransaction()
        );
    }


    /**
     * Builds the host transaction from the input plus whichever verification and ICC outputs
     * exist; the ones for the other entry path stay null. It stores the result for the online,
     * offline and completion handlers, then picks the next step from the entry mode.
     */
    private suspend fun performHostTransactionPreparation(workflowInput: TransactionLogicInput): Step {
        val transactionPreparationInput = HostTransactionPreparationInput(
            workflowInput,
            cardholderVerificationMagneticOutput,
            cardholderVerificationEMVOutput,
            iccDataPreparationOutput
        )
        val transactionPreparationResult = transactionPreparationStep.execute(transactionPreparationInput)
        if (transactionPreparationResult.isSuccess()) {
            hostTransactionPreparationOutput = transactionPreparationResult.toData()
            // Card-entry modes always go online. Chip and contactless modes go online only for
            // ARQC or TC, and otherwise go straight to completion. Example: CONTACT with AAC
            // reaches COMPLETION without contacting the host and gets a denied completion input
            // there.
            return when (workflowInput.entryMode) {
                EntryMode.MANUAL,
                EntryMode.MAGSTRIPE ,
                EntryMode.FALLBACK ->{
                    Step.ONLINE_PROCESSING
                }
                EntryMode.CLESS_EMV,
                EntryMode.CONTACT,
                EntryMode.FALL_FORWARD,
                EntryMode.CLESS_MSD -> {
                    if (riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.ARQC ||
                        riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.TC){
                        Step.ONLINE_PROCESSING
                    }else{
                        Step.COMPLETION
                    }
                }else ->{
                    // A null or unlisted entry mode defaults to online processing.
                    Step.ONLINE_PROCESSING
                }
            }

        } else {
            // A failed preparation leaves hostTransactionPreparationOutput unchanged, and the flow
            // ends.
            Logger.e("Cannot create the transaction data")
            return Step.END_FLOW
        }
    }

    /**
     * Validates PAN, merchant, host index and transaction type in one call. Only Success moves on
     * to cardholder verification; any Error ends the flow.
     */
    private suspend fun performTransactionValidation(workflowInput: TransactionLogicInput): Step {
        return when (val transactionValidationResult =
            transactionValidationStep.execute(
                TransactionValidationInput(
                    workflowInput.pan,
                    workflowInput.merchantId,
                    workflowInput.selectedHostIndex,
                    workflowInput.transactionType
                )
            )
        ) {
            is Result.Success -> {
                Step.CARDHOLDER_VERIFICATION
            }

            is Result.Error -> {
                Logger.w("Cannot validate the transaction")
                Step.END_FLOW
            }
        }
    }

    /**
     * Needs both a host index on the input and a prepared host transaction; if either is missing
     * the flow ends before the offline step runs.
     */
    private suspend fun performOfflineTransactionSteps(workflowInput: TransactionLogicInput): Step {
        val transaction = hostTransactionPreparationOutput?.transaction
        if (workflowInput.selectedHostIndex == null || transaction == null) {
            Logger.e("Invalid Parameter!: workflowInput.selectedHostIndex = ${workflowInput.selectedHostIndex}  transaction = $transaction")
            return Step.END_FLOW
        }
        offlineTransactionInput = OfflineProcessingInput(
            hostIndex = selectedHostIndex,
            hostTransaction = transaction
        )
        val offlineInput = offlineTransactionInput ?: return Step.END_FLOW
        val offlineTransactionStepResult = offlineTransactionStep.execute(offlineInput)
        // An error ends the flow without storing the result; a successful result is stored and the
        // flow moves to completion.
        return if (offlineTransactionStepResult.isError()) {
            Step.END_FLOW
        } else {
            offlineTransactionOutput = offlineTransactionStepResult

            Step.COMPLETION
        }
    }

    /**
     * Checks amount, host index and currency index first because both verification inputs need
     * them, then picks magnetic or EMV verification from the entry mode.
     */
    private suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {
        val totalAmount = workflowInput.totalAmount
        val inputHostIndex = workflowInput.selectedHostIndex
        val indexOfSelectedCurrency = workflowInput.indexOfSelectedCurrency
        // inputHostIndex guards the same input value that was copied into the
        // selectedHostIndex field, so the field's toLong() below never sees -1.
        if (totalAmount == null || inputHostIndex == null || indexOfSelectedCurrency == null) {
            Logger.e("Invalid Parameter!: totalAmount = $totalAmount selectedHostIndex1 = $inputHostIndex indexOfSelectedCurrency = $indexOfSelectedCurrency")
            return Step.END_FLOW
        }
        val entryMode = workflowInput.entryMode
        Logger.d("entryMode: $entryMode")
        // Entry modes outside the two groups below, including FALL_FORWARD and null, end the flow
        // here.
        when (entryMode) {
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK,
            -> {
                // A magnetic refund needs a PAN; without one the flow ends before verification
                // runs.
                val pan = workflowInput.pan ?: return Step.END_FLOW
                // The type is fixed to REFUND whatever the input's transactionType says; only
                // validation sees the input's value.
                cardholderVerificationMagneticInput = CardholderVerificationMagneticInput(
                    pan,
                    selectedHostIndex.toLong(),
                    indexOfSelectedCurrency.toLong(),
                    totalAmount,
                    TransactionType.REFUND,
                    entryMode
                )
                return performCardholderVerificationMagneticStep(
                    cardholderVerificationMagneticInput
                )
            }
            EntryMode.CONTACT, EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> {
                // AID, first CVM action, card scheme and PAN are all required; the first one that
                // is null ends the flow.
                val aid = workflowInput.aid ?: return Step.END_FLOW
                val cvmAction = workflowInput.firstCvmAction ?: return Step.END_FLOW
                val cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW
                val pan = workflowInput.pan ?: return Step.END_FLOW
                cardholderVerificationEMVInput = CardholderVerificationEMVInput(
                    entryMode,
                    aid,
                    cvmAction,
                    totalAmount,
                    TransactionType.REFUND,
                    cardScheme,
                    pan,
                    selectedHostIndex.toLong(),
                    workflowInput.filteredAcquirerList
                )
                return performCardholderVerificationEMVStep(
                    cardholderVerificationEMVInput
                )
            } else -> {
            return Step.END_FLOW
            }
        }
    }

    /**
     * Sends the prepared host transaction to the host. A Success result is stored even when its
     * errorCode reports a problem, and that code decides whether completion still runs.
     */
    private suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        val requestTransaction = hostTransactionPreparationOutput?.transaction
        if (workflowInput.selectedHostIndex == null || requestTransaction == null) {
            Logger.e("Invalid Parameter!: workflowInput.selectedHostIndex = ${workflowInput.selectedHostIndex} transaction = $requestTransaction ")
            return Step.END_FLOW
        }
        onlineProcessingInput = OnlineProcessingInput(
            hostIndex = selectedHostIndex,
            requestTransaction
        )
        val onlineInput = onlineProcessingInput ?: return Step.COMPLETION

        when (val onlineResult = onlineProcessingSteps.execute(onlineInput)) {
            is Result.Success -> {
                Logger.d("online processing success")
                onlineProcessingOutput = onlineResult.toData()
                Logger.d("errorcode: ${onlineProcessingOutput?.errorCode}")
                // UNABLE_RECEIVE_RESPONSE goes to completion with the stored output.
                // Communication, no-internet, pending-advice, reversal and batch-lock codes end
                // the flow, and any other code goes to completion.
                when {
                    onlineProcessingOutput?.errorCode == OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode -> {
                        return Step.COMPLETION
                    }
                    onlineProcessingOutput?.errorCode == OnlineErrorCode.COMMUNICATION_ERROR.errorCode ||
                            onlineProcessingOutput?.errorCode == OnlineErrorCode.NO_INTERNET.errorCode ||
                            onlineProcessingOutput?.errorCode == OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode ||
                            onlineProcessingOutput?.errorCode == OnlineErrorCode.DO_REVERSAL_FAILED.errorCode ||
                            onlineProcessingOutput?.errorCode == OnlineErrorCode.BATCH_LOCKED.errorCode -> {
                        return Step.END_FLOW
                    }
                }
                return Step.COMPLETION
            }
            else -> {
                // A non-Success result ends the flow and leaves onlineProcessingOutput unset.
                Logger.d("online processing result $onlineResult")
                return Step.END_FLOW
            }
        }
    }

    /**
     * Needs entry mode and card scheme. TC and ARQC both lead to ICC data preparation; any other
     * analysis, AAC or null included, skips it and goes to host preparation.
     */
    private suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        val entryMode = workflowInput.entryMode
        val cardScheme = workflowInput.cardScheme
        if (entryMode == null || cardScheme == null) {
            Logger.e("Invalid Parameter!: entryMode = $entryMode  cardScheme = $cardScheme")
            return Step.END_FLOW
        }
        val riskManagementInput = RiskManagementInput(
            entryMode,
            cardScheme
        )
        return when (val riskManagementResult = riskManagementSteps.execute(riskManagementInput)) {
            is Result.Success -> {
                riskManagementStepsOutput = riskManagementResult.toData()
                if (riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.TC)
                    Step.ICC_DATA_PREPARATION
                else if(riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.ARQC)
                    Step.ICC_DATA_PREPARATION
                else Step.HOST_TRANSACTION_PREPARATION
            }
            is Result.Error -> {
                Step.END_FLOW
            }
        }
    }

    /**
     * Not suspending. Card-entry modes pass straight to host preparation. Chip and contactless
     * modes fetch the EMV tag list for the scheme and entry mode, and the ICC step then builds the
     * chip data from that list and the card action analysis.
     */
    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput): Step {
        return when(workflowInput.entryMode){
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK ->{
                Step.HOST_TRANSACTION_PREPARATION //to TransactionPreparation step
            }
            EntryMode.CLESS_EMV,
            EntryMode.CONTACT,
            EntryMode.FALL_FORWARD,
            EntryMode.CLESS_MSD->{
                val cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW
                val emvTags = SeafEmvRequiredTags.getListTagForEmvData(cardScheme, workflowInput.entryMode)
                val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
                // An empty or null tag list, or a missing analysis, ends the flow before any ICC
                // data is prepared.
                if (emvTags.isNullOrEmpty() || cardActionAnalysis == null){
                    return Step.END_FLOW
                }
                val iccDataPreparationInput = IccDataPreparationInput(
                    emvTags,
                    cardActionAnalysis
                )
                iccDataPreparationOutput = seafIccDataPreparationSteps.execute(iccDataPreparationInput)
                Step.HOST_TRANSACTION_PREPARATION
            }else-> {
                Step.HOST_TRANSACTION_PREPARATION
            }
        }
    }

    /**
     * Builds the completion input from whichever earlier results exist and runs the completion
     * step. Every path then leads to END_FLOW, except the issuer-script error, which goes to
     * RESTART_TRANSACTION.
     */
    private suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        Logger.d("onlineProcessingOutput: $onlineProcessingOutput \nonlineProcessingInput: $onlineProcessingInput \nriskManagementOutput: $riskManagementStepsOutput")
        // PIN status comes from the magnetic output for card-entry modes and from the EMV output
        // otherwise; a missing output counts as no PIN verified.
        val isVerifyPin = when (workflowInput.entryMode){
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK -> {
                cardholderVerificationMagneticOutput?.isVerifyPin ?: false
            }else ->{
                cardholderVerificationEMVOutput?.isVerifyPin ?: false

            }
        }
        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        Logger.d("cardActionAnalysis $cardActionAnalysis")
        // Only ARQC counts as a requested online authorisation; TC also goes online but is passed
        // as false here.
        val isOnlineAuthorisationRequested = cardActionAnalysis == CardActionAnalysis.ARQC
        val hostEntryMode = workflowInput.entryMode?.let { it.convertToHostEntryMode() }
        val cvm = cardholderVerificationEMVOutput?.cvm
        val appPreferedName = workflowInput.appPreferredName

        // AAC is checked first: the input is marked denied and unable to go online. It uses the
        // prepared transaction, or a new REFUND-typed Transaction if none was prepared.
        if (cardActionAnalysis == CardActionAnalysis.AAC) {
            completionInput = CompletionInput(
                isUnableToGoOnline = true,
                isDeniedByCardAnalysis = true,
                transaction = hostTransactionPreparationOutput?.transaction ?: Transaction(transactionType = TransactionType.REFUND.name),
                isVerifyPin = isVerifyPin,
                isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                entryMode = hostEntryMode,
                cvmAction = cvm,
                appPreferredName = appPreferedName,
                hostIndex = selectedHostIndex
            )
        } else if (onlineProcessingOutput != null) {
            // A host reply whose status equals a status built with only isDeclined set is marked
            // both unable to go online and unable to receive a response. Any other reply lets
            // HostCommunicationHelper derive both flags from the errorCode.
            if (onlineProcessingOutput?.data?.txnStatus ==
                TransactionStatus(
                    isDeclined = true
                )){
                completionInput = CompletionInput(
                    isUnableToGoOnline = true,
                    transaction = onlineProcessingOutput!!.data,
                    isVerifyPin = isVerifyPin,
                    isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                    entryMode = hostEntryMode,
                    cvmAction = cvm,
                    appPreferredName = appPreferedName,
                    isUnableReceivedResponse = true,
                    hostIndex = selectedHostIndex
                )
            }else {
                completionInput = CompletionInput(
                    isUnableToGoOnline = HostCommunicationHelper.isUnableSendToHost(
                        onlineProcessingOutput?.errorCode
                    ),
                    transaction = onlineProcessingOutput!!.data,
                    isVerifyPin = isVerifyPin,
                    isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                    entryMode = hostEntryMode,
                    cvmAction = cvm,
                    appPreferredName = appPreferedName,
                    hostIndex = selectedHostIndex,
                    isUnableReceivedResponse = HostCommunicationHelper.isUnableToReceiveResponse(
                        onlineProcessingOutput?.errorCode
                    )
                )
            }
        }
        // If neither branch built an input on this call, the field's current value is used, and a
        // null one ends the flow. For example, a non-AAC refund that reached completion from the
        // offline step has no online output.
        val currentCompletionInput = completionInput ?: return Step.END_FLOW
        // Set after construction so that every branch passes it on; it is null on magnetic paths.
        currentCompletionInput.cardActionAnalysis = cardActionAnalysis
        when (val completionResult = completionStep.execute(currentCompletionInput)) {
            is Result.Success -> {
                // Only a success is kept, and getTransaction then reports this transaction as
                // approved.
                completionOutput = completionResult
            }
            is Result.Error -> {
                // Any other error ends the flow. completionOutput stays null, so getTransaction
                // reports the completion input's transaction as declined.
                return when (completionResult.errorCode) {
                    CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode -> Step.RESTART_TRANSACTION
                    else -> Step.END_FLOW
                }
            }
        }
        return Step.END_FLOW
    }

    /**
     * Issuer-script restarts are not rerun for refunds here: this only logs and ends the flow, so
     * that error finishes like any other.
     */
    private fun performRestartTransactionStep(): Step {
        Logger.e("perform Restart Transaction Step for refund workflow")
        return Step.END_FLOW
    }

    /**
     * Runs the end-flow steps with the entry mode, then returns the exit marker, which execute's
     * loop maps to null.
     */
    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        endFlowSteps.execute(
            EndFlowInput(
                workflowInput.entryMode
        ))
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    /**
     * Defaults to the stored EMV input, and a null input ends the flow. On success it stores the
     * output and moves to risk management; an error is logged and ends the flow.
     */
    private suspend fun performCardholderVerificationEMVStep(
        input: CardholderVerificationEMVInput? = cardholderVerificationEMVInput
    ): Step {
        val emvInput = input
        if (emvInput == null) {
            Logger.d("Input cardholder verification EMV is NULL")
            return Step.END_FLOW
        }

        return when (val cvmResult = cardholderVerificationEMVSteps.execute(emvInput)) {
            is Result.Success -> {
                cardholderVerificationEMVOutput = cvmResult.data
                Step.RISK_MANAGEMENT
            }
            is Result.Error -> {
                Logger.e(cvmResult.toString())
                Step.END_FLOW
            }
        }
    }

    /**
     * Works like the EMV variant, except that success goes straight to host preparation, because
     * card-entry paths run no risk management or ICC preparation.
     */
    private suspend fun performCardholderVerificationMagneticStep(
        input: CardholderVerificationMagneticInput? = cardholderVerificationMagneticInput
    ): Step {
        val magneticInput = input
        if (magneticInput == null) {
            Logger.d("Input cardholder verification magnetic is NULL")
            return Step.END_FLOW
        }

        return when (val cvmResult =
            cardholderVerificationMagneticSteps.execute(magneticInput)) {
            is Result.Success -> {
                cardholderVerificationMagneticOutput = cvmResult.data
                Step.HOST_TRANSACTION_PREPARATION
            }
            is Result.Error -> {
                Logger.e(cvmResult.toString())
                Step.END_FLOW
            }
        }
    }

    /**
     * Takes the transaction from the first field that is set, in this order: completion output,
     * completion input, online output, online input, host preparation output. Only a successful
     * completion is approved; every fallback is marked declined. Example: a reply with
     * BATCH_LOCKED ends before completion, so the online output's data comes back declined.
     */
    private fun getTransaction(): Transaction? {
        var transaction: Transaction? = null

        if (completionOutput != null) {
            if (completionOutput?.isError() == true) {
                // A failed completion reports its input transaction with a declined status, since
                // the error itself carries no transaction.
                transaction = completionInput?.transaction
                    ?.copy(txnStatus = TransactionStatus(
                        isDeclined = true
                    ))
            } else {
                    // The completed transaction's status is replaced by one built with only
                    // isApproved set.
                    transaction = completionOutput?.toData()
                        ?.copy(txnStatus = TransactionStatus(
                            isApproved = true
                        ))
            }
        } else if (completionInput != null) {
            transaction =
                completionInput?.transaction?.copy(txnStatus =
                TransactionStatus(
                    isDeclined = true
                ))
        } else if (onlineProcessingOutput != null) {
            transaction = onlineProcessingOutput?.data
                ?.copy(txnStatus = TransactionStatus(
                    isDeclined = true
                ))
        } else if (onlineProcessingInput != null) {
            transaction = onlineProcessingInput?.requestTransaction
                ?.copy(txnStatus = TransactionStatus(
                    isDeclined = true
                ))
        } else if (hostTransactionPreparationOutput != null){
            transaction = hostTransactionPreparationOutput?.transaction?.
            copy(txnStatus = TransactionStatus(
                isDeclined = true
            ))
        }
        // Null when no field produced a transaction, as when validation or verification fails on
        // the first call.
        return transaction
    }
}
