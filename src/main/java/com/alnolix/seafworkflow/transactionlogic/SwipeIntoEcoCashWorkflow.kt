/*
 * Runs a swipe-into-EcoCash card transaction as a step machine. execute starts at transaction
 * validation and then calls the perform method for the current Step. Each perform method runs one
 * injected step, stores that step's input or output in a private field and returns the next Step.
 * Later steps read the fields written by earlier ones, so cardholder verification, risk
 * management, ICC data preparation and host transaction preparation must run before offline or
 * online processing and completion. The paths shown end through END_FLOW, which runs the end-flow
 * steps and returns a Step that the loop maps to null. The result is either an output stored by
 * completion or one that getTransaction builds from the stored fields.
 */
package com.alnolix.seafworkflow.transactionlogic

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.TransactionStatus
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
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
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.HostCommunicationHelper
import com.alnolix.workflow.types.convertToHostEntryMode

/**
 * A workflow that controls the logic to execute a swipe into EcoCash transaction
 *
 * @param transactionValidationStep the step to check if we can proceed this transaction
 * @param cardholderVerificationMagneticSteps the all sub-step to verify the cardholder
 * @param cardholderVerificationEMVSteps the all sub-step to verify the cardholder
 * @param riskManagementSteps the step to control the risk of this transaction
 * @param seafIccDataPreparationSteps the all sub-step to prepare data
 * @param onlineProcessingSteps the all sub-step to process online transaction
 * @param offlineTransactionStep the step to process offline transaction
 * @param completionStep the step to complete the transaction
 * @param restartTransactionStep the step to restart the current transaction
 * @param endFlowSteps the step to end the current flow
 * @param transactionCounter the counter for the transaction
 * @param remoteSdeProvider the data source of remote SDE
 * @param transactionPreparationStep the step to prepare the host transaction data
 */
@Suppress("LongParameterList")
class SwipeIntoEcoCashWorkflow(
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

    // region properties
    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    /**
     * Read by host preparation and completion. Its isVerifyPin is used for every entry mode other
     * than MAGSTRIPE and FALLBACK, and its cvm goes into each CompletionInput built below.
     */
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    /**
     * Set only when magnetic verification succeeds. Completion reads its isVerifyPin for MAGSTRIPE
     * and FALLBACK entries and treats a null output as false.
     */
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null
    /**
     * Built by performCompletionStep and reused by getTransaction, which reports its transaction
     * as declined when no completion output exists.
     */
    private var completionInput: CompletionInput? = null
    /**
     * Assigned only when completionStep returns a result that is not an error, because every error
     * code returns from the method earlier.
     */
    private var completionOutput: Result<Transaction>? = null
    /**
     * Holds the prepared host transaction. Offline and online processing both end the flow when it
     * or its transaction is null.
     */
    private var hostTransactionPreparationOutput: HostTransactionPreparationOutput? = null
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null
    /**
     * Kept so that the TC branch of completion can read the host index and the prepared
     * transaction.
     */
    private var offlineTransactionInput: OfflineProcessingInput? = null
    /**
     * Stored only when offline processing did not return an error. The TC branch of completion
     * builds nothing when it is null.
     */
    private var offlineTransactionOutput: Result<Transaction>? = null
    private var onlineProcessingInput: OnlineProcessingInput? = null
    /**
     * Success payload of online processing. Its errorCode picks the next step, and its data
     * becomes the completion transaction on the ARQC path and on paths with no analysis.
     */
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    /**
     * Result of card action analysis. It stays unset for magnetic entries, which skip risk
     * management, so their completion takes the online branch.
     */
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null
    /**
     * Copied from the input at the start of each execute call, or set to the sentinel when the
     * input has no host index.
     */
    private var selectedHostIndex = DEFAULT_INVALID_HOST_INDEX
    /**
     * Set only when completion reports FALL_FORWARD_NEEDED. When it is non-null, execute returns
     * it in place of the FINISH output.
     */
    private var transactionLogicOutput: TransactionLogicOutput? = null
    // endregion

    /**
     * Invoke the use case
     * @param workflowInput input data of the use case
     * @return the output of the use case
     */
    suspend fun execute(
        workflowInput: TransactionLogicInput
    ): TransactionLogicOutput {
        // Only this field is refreshed on each call. The other step fields keep whatever an
        // earlier execute call on the same instance stored, and later null checks read them as
        // they are.
        selectedHostIndex = workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX

        // Each perform method returns the next Step, and the loop runs until a step maps to null.
        var step: Step? = Step.TRANSACTION_VALIDATION
        while (step != null) {
            Logger.d("Step = $step")
            // EXIT_TRANSACTION_LOGIC_FLOW, which the end-flow step returns, has no branch of its
            // own. It falls to else, which yields null and ends the loop.
            step = when (step) {
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)
                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)
                Step.RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)
                Step.ICC_DATA_PREPARATION -> performIccDataPreparationStep(workflowInput)
                Step.HOST_TRANSACTION_PREPARATION -> performHostTransactionPreparation(workflowInput)
                Step.OFFLINE_TRANSACTION -> performOfflineTransactionSteps(workflowInput)
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                Step.COMPLETION -> performCompletionStep(workflowInput)
                Step.RESTART_TRANSACTION -> performRestartTransactionStep()
                Step.END_FLOW -> performEndFlowStep(workflowInput)
                else -> null
            }
        }
        // Example: when completion fails with FALL_FORWARD_NEEDED, the stored NEED_FALL_FORWARD
        // output with a null transaction is returned. Every other run returns FINISH with the
        // transaction that getTransaction rebuilds from the step fields.
        return transactionLogicOutput ?: TransactionLogicOutput(
            transactionResult = TransactionLogicWorkflowResult.FINISH,
            transaction = getTransaction()
        )
    }

    /**
     * Combines the outputs of whichever verification and ICC steps ran. For a magnetic swipe the
     * EMV and ICC outputs are null; for a contact card the magnetic output is null.
     */
    private suspend fun performHostTransactionPreparation(workflowInput: TransactionLogicInput): Step {
        val input = HostTransactionPreparationInput(
            workflowInput,
            cardholderVerificationMagneticOutput,
            cardholderVerificationEMVOutput,
            iccDataPreparationOutput
        )
        val result = transactionPreparationStep.execute(input)
        return if (result.isSuccess()) {
            hostTransactionPreparationOutput = result.toData()
            // EMV-style entry modes are routed by card action analysis: TC goes offline, ARQC goes
            // online, and AAC or a missing result goes straight to completion. Every other mode,
            // such as MAGSTRIPE or FALLBACK, goes online. In this workflow only CONTACT reaches
            // here with an analysis, because cardholder verification ends the flow for
            // FALL_FORWARD and the contactless modes.
            return when (workflowInput.entryMode) {
                EntryMode.CONTACT, EntryMode.FALL_FORWARD, EntryMode.CLESS_EMV, EntryMode.CLESS_MSD ->
                    when (riskManagementStepsOutput?.cardActionAnalysis) {
                        CardActionAnalysis.TC -> Step.OFFLINE_TRANSACTION
                        CardActionAnalysis.ARQC -> Step.ONLINE_PROCESSING
                        else -> Step.COMPLETION
                    }
                else -> Step.ONLINE_PROCESSING
            }
        } else {
            Logger.e("Cannot create the transaction data")
            Step.END_FLOW
        }
    }

    /**
     * First step. It passes the input's host index as given, possibly null; the null check happens
     * later, in cardholder verification.
     */
    private suspend fun performTransactionValidation(workflowInput: TransactionLogicInput): Step {
        val input = TransactionValidationInput(
            workflowInput.pan,
            workflowInput.merchantId,
            workflowInput.selectedHostIndex,
            workflowInput.transactionType
        )
        // Any result that is not Success ends the flow before any card data is processed.
        return when (transactionValidationStep.execute(input)) {
            is Result.Success -> Step.CARDHOLDER_VERIFICATION
            else -> {
                Logger.w("Cannot validate the transaction")
                Step.END_FLOW
            }
        }
    }

    /**
     * Reached only from host preparation, when risk management returned TC.
     */
    private suspend fun performOfflineTransactionSteps(workflowInput: TransactionLogicInput): Step {
        val transaction = hostTransactionPreparationOutput?.transaction
        // Both the input's host index and the prepared transaction must exist. The field
        // selectedHostIndex is the value that gets sent.
        if (workflowInput.selectedHostIndex == null || transaction == null) {
            Logger.e("RefundWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        offlineTransactionInput = OfflineProcessingInput(
            selectedHostIndex,
            transaction
        )
        val result = offlineTransactionStep.execute(offlineTransactionInput!!)

        // An error here skips completion and ends the flow. Any other result is stored, and
        // completion checks it again with isSuccess.
        return when {
            result.isError() -> {
                Step.END_FLOW
            }
            else -> {
                offlineTransactionOutput = result
                Step.COMPLETION
            }
        }
    }

    /**
     * Checks the amount, host index and currency index, then builds the verification input for the
     * entry mode. CONTACT uses the EMV steps and needs aid, first CVM action, card scheme and PAN.
     * MAGSTRIPE and FALLBACK use the magnetic steps and need the PAN. Any other mode ends the
     * flow. Each ?: return inside a constructor call ends the flow as soon as one required value
     * is null.
     */
    @Suppress("InTransaction")
    private suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {
        val totalAmount = workflowInput.totalAmount
        // This local shadows the field and is used only for the null check. The inputs below read
        // this.selectedHostIndex, which execute copied from the same input value.
        val selectedHostIndex = workflowInput.selectedHostIndex
        val indexOfSelectedCurrency = workflowInput.indexOfSelectedCurrency

        if (totalAmount == null || selectedHostIndex == null || indexOfSelectedCurrency == null) {
            Logger.e("#SWIPEINTOECOCASH: Invalid Parameter!")
            return Step.END_FLOW
        }

        val entryMode = workflowInput.entryMode

        Logger.d("entryMode: $entryMode")
        return when (entryMode) {
            EntryMode.CONTACT -> {
                cardholderVerificationEMVInput = CardholderVerificationEMVInput(
                    entryMode = entryMode,
                    aid = workflowInput.aid ?: return Step.END_FLOW,
                    firstCvmAction = workflowInput.firstCvmAction ?: return Step.END_FLOW,
                    totalAmount = totalAmount,
                    transactionType = TransactionType.SWIPE_INTO_ECOCASH,
                    cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW,
                    primaryAccountNumber = workflowInput.pan ?: return Step.END_FLOW,
                    hostIndex = this.selectedHostIndex.toLong(),
                    filteredAcquirerList = workflowInput.filteredAcquirerList
                )
                // Returns RISK_MANAGEMENT on success, so contact cards are the only entries that
                // go through risk management.
                performCardholderVerificationEMVStep(cardholderVerificationEMVInput)
            }
            EntryMode.MAGSTRIPE, EntryMode.FALLBACK -> {
                cardholderVerificationMagneticInput = CardholderVerificationMagneticInput(
                    primaryAccountNumber = workflowInput.pan ?: return Step.END_FLOW,
                    hostIndex = this.selectedHostIndex.toLong(),
                    currencyIndex = indexOfSelectedCurrency.toLong(),
                    totalAmount = totalAmount,
                    transactionType = TransactionType.SWIPE_INTO_ECOCASH,
                    entryMode = entryMode,
                )
                // Returns HOST_TRANSACTION_PREPARATION on success, skipping risk management and
                // ICC preparation. riskManagementStepsOutput keeps whatever value it already had.
                performCardholderVerificationMagneticStep(cardholderVerificationMagneticInput)
            }
            else -> Step.END_FLOW
        }
    }

    /**
     * Sends the prepared host transaction online after writing the EcoNet number into its extended
     * data.
     */
    private suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        val transaction = hostTransactionPreparationOutput?.transaction

        if (workflowInput.selectedHostIndex == null || transaction == null) {
            Logger.e("SaleWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        // The posData write below happens only when extData is an ExtendedData; otherwise the
        // transaction is sent unchanged.
        Logger.e("performOnlineProcessingStep ${workflowInput.ecoNetNumber}!")
        (transaction.extData as? ExtendedData)?.posData = workflowInput.ecoNetNumber

        onlineProcessingInput = OnlineProcessingInput(
            hostIndex = selectedHostIndex,
            requestTransaction = transaction
        )

        val result = onlineProcessingSteps.execute(onlineProcessingInput!!)

        // A Success result can still carry an error code from the online exchange, and that code
        // decides whether completion runs.
        return when (result) {
            is Result.Success -> {
                Logger.d("online processing success")
                onlineProcessingOutput = result.toData()
                val errorCode = onlineProcessingOutput?.errorCode
                Logger.d("errorcode: $errorCode")
                when {
                    // Example: UNABLE_RECEIVE_RESPONSE goes to completion, where
                    // HostCommunicationHelper reads the same code to set the unable-to-send and
                    // unable-to-receive flags. COMMUNICATION_ERROR, NO_INTERNET,
                    // DO_PENDING_ADVICE_FAILED, DO_REVERSAL_FAILED and BATCH_LOCKED end the flow
                    // without completion. Any other code, including null, goes to completion.
                    errorCode == OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode -> {
                        Step.COMPLETION
                    }
                    // If have error then end flow
                    errorCode == OnlineErrorCode.COMMUNICATION_ERROR.errorCode ||
                        errorCode == OnlineErrorCode.NO_INTERNET.errorCode ||
                        errorCode == OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode ||
                        errorCode == OnlineErrorCode.DO_REVERSAL_FAILED.errorCode ||
                        errorCode == OnlineErrorCode.BATCH_LOCKED.errorCode -> {
                        Step.END_FLOW
                    }
                    else -> Step.COMPLETION
                }
            }
            else -> {
                // Any result that is not Success ends the flow without completion, and
                // onlineProcessingOutput is not stored.
                Logger.d("online processing result $result")
                Step.END_FLOW
            }
        }
    }

    /**
     * Runs only after EMV verification. Entry mode and card scheme were already required to be
     * non-null by the CONTACT branch of cardholder verification, so the check here guards direct
     * routing only.
     */
    private suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        val entryMode = workflowInput.entryMode
        val cardScheme = workflowInput.cardScheme
        if (entryMode == null || cardScheme == null) {
            Logger.e("SaleWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        val inputData = RiskManagementInput(entryMode = entryMode, cardScheme = cardScheme)
        val result = riskManagementSteps.execute(inputData)
        when {
            result is Result.Error -> return Step.END_FLOW
            result is Result.Success -> {
                riskManagementStepsOutput = result.data
                // TC and ARQC both go to ICC preparation. AAC or a null analysis goes straight to
                // host preparation, which then routes it to completion.
                return when (riskManagementStepsOutput?.cardActionAnalysis) {
                    CardActionAnalysis.TC -> Step.ICC_DATA_PREPARATION
                    else -> if (riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.ARQC)
                        Step.ICC_DATA_PREPARATION
                    else Step.HOST_TRANSACTION_PREPARATION
                }
            }
            else -> return Step.END_FLOW
        }
    }

    /**
     * For EMV-style entry modes, builds the list of required EMV tags for the card scheme and
     * entry mode, then asks the ICC steps to collect them using the card action analysis. Other
     * modes go straight to host preparation.
     */
    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput): Step {
        return when (workflowInput.entryMode) {
            EntryMode.CONTACT, EntryMode.FALL_FORWARD, EntryMode.CLESS_EMV, EntryMode.CLESS_MSD -> {
                val cardScheme: CardScheme =
                    workflowInput.cardScheme ?: return Step.END_FLOW
                val listTag = SeafEmvRequiredTags.getListTagForEmvData(
                    cardScheme,
                    workflowInput.entryMode
                )
                val terminalCapPreparationOutput = riskManagementStepsOutput
                val cardActionAnalysis = terminalCapPreparationOutput?.cardActionAnalysis

                // An empty tag list or a missing analysis ends the flow. On the normal path the
                // analysis here is TC or ARQC, since risk management routes only those two values
                // to this step.
                if (listTag.isNotEmpty() && cardActionAnalysis != null) {
                    val inputData = IccDataPreparationInput(
                        emvTags = listTag,
                        cardActionAnalysis = cardActionAnalysis
                    )
                    // The step returns its output directly, possibly null, and host preparation
                    // receives that value as it is.
                    iccDataPreparationOutput = seafIccDataPreparationSteps.execute(inputData)
                    Step.HOST_TRANSACTION_PREPARATION
                } else
                    Step.END_FLOW
            }
            else -> {
                Step.HOST_TRANSACTION_PREPARATION
            }
        }
    }

    /**
     * Chooses the completion flags by card action analysis. AAC completes as denied by the card,
     * TC completes as offline-approved from the offline result, and ARQC or no analysis completes
     * from the online output.
     */
    private suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        // Build the completion input from the card action analysis and the outputs of the previous steps

        Logger.d("onlineProcessingOutput: $onlineProcessingOutput " +
                "\nonlineProcessingInput: $onlineProcessingInput " +
                "\nriskManagementOutput: $riskManagementStepsOutput")
        // PIN verification comes from the magnetic output for MAGSTRIPE and FALLBACK and from the
        // EMV output for every other mode. A missing output counts as false.
        val isVerifyPin = if (workflowInput.entryMode in listOf(
                EntryMode.MAGSTRIPE, EntryMode.FALLBACK
            )
        ) cardholderVerificationMagneticOutput?.isVerifyPin ?: false
        else cardholderVerificationEMVOutput?.isVerifyPin ?: false

        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        Logger.d("cardActionAnalysis $cardActionAnalysis")
        // True only for ARQC, so the AAC and TC branches below always pass false.
        val isOnlineAuthorisationRequested =
            (cardActionAnalysis == CardActionAnalysis.ARQC)

        when (cardActionAnalysis) {
            CardActionAnalysis.AAC -> {
                // Host preparation comes before completion on the AAC path. If its output is
                // missing, a bare transaction carrying only the type name is used, so the denial
                // can still be completed.
                val transaction =
                    hostTransactionPreparationOutput?.transaction ?: Transaction(
                        transactionType = TransactionType.SWIPE_INTO_ECOCASH.name
                    )
                completionInput = CompletionInput(
                    isUnableToGoOnline = true,
                    hostIndex = selectedHostIndex,
                    transaction = transaction,
                    isOfflineApproved = false,
                    isDeniedByCardAnalysis = true,
                    entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                    cvmAction = cardholderVerificationEMVOutput?.cvm,
                    appPreferredName = workflowInput.appPreferredName,
                    isVerifyPin = isVerifyPin,
                    isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                    msisdn = workflowInput.ecoNetNumber
                )
            }
            // When no offline output is stored, this block does nothing and completionInput keeps
            // its earlier value. On a first run that value is null, so the check further down ends
            // the flow.
            CardActionAnalysis.TC -> offlineTransactionOutput?.let {
                // A missing offline input ends the flow at once, before any completion input is
                // built.
                val index = offlineTransactionInput?.hostIndex ?: return Step.END_FLOW
                if (it.isSuccess()) {
                    completionInput = CompletionInput(
                        isUnableToGoOnline = true,
                        hostIndex = index,
                        transaction = it.toData(),
                        isOfflineApproved = true,
                        entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                        cvmAction = cardholderVerificationEMVOutput?.cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isVerifyPin = isVerifyPin,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                        msisdn = workflowInput.ecoNetNumber
                    )
                } else {
                    // Uses the prepared transaction held in the offline input instead, still
                    // flagged as offline-approved.
                    offlineTransactionInput?.run {
                        completionInput = CompletionInput(
                            isUnableToGoOnline = true,
                            hostIndex = index,
                            transaction = this.hostTransaction,
                            isOfflineApproved = true,
                            entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                            cvmAction = cardholderVerificationEMVOutput?.cvm,
                            appPreferredName = workflowInput.appPreferredName,
                            isVerifyPin = isVerifyPin,
                            isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                            msisdn = workflowInput.ecoNetNumber
                        )
                    }
                }
            }
            else -> {
                // Compares the online transaction's status with a status built with only
                // isDeclined set. This branch covers ARQC and the null analysis of magnetic
                // entries. A match means data was non-null, which the !! below depends on.
                if (onlineProcessingOutput?.data?.txnStatus == TransactionStatus(isDeclined = true)) {
                    // if sent online and rejected, then declined
                    completionInput = CompletionInput(
                        isUnableToGoOnline = true,
                        hostIndex = selectedHostIndex,
                        transaction = onlineProcessingOutput?.data!!,
                        isOfflineApproved = false,
                        isUnableReceivedResponse = true,
                        entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                        cvmAction = cardholderVerificationEMVOutput?.cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isVerifyPin = isVerifyPin,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                        msisdn = workflowInput.ecoNetNumber
                    )
                } else {
                    // otherwise complete with the online processing result
                    onlineProcessingOutput?.let {
                        // Both host-communication flags come from the same online error code
                        // through HostCommunicationHelper. When no online output exists, nothing
                        // is built here.
                        completionInput = CompletionInput(
                            isUnableToGoOnline = HostCommunicationHelper.isUnableSendToHost(errorCode = it.errorCode),
                            hostIndex = selectedHostIndex,
                            transaction = it.data,
                            isOfflineApproved = false,
                            isUnableReceivedResponse = HostCommunicationHelper.isUnableToReceiveResponse(errorCode = it.errorCode),
                            entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                            cvmAction = cardholderVerificationEMVOutput?.cvm,
                            appPreferredName = workflowInput.appPreferredName,
                            isVerifyPin = isVerifyPin,
                            isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                            msisdn = workflowInput.ecoNetNumber
                        )
                    }
                }
            }
        }

        // If no branch built an input, for example an ARQC or magnetic run with no stored online
        // output, completion is skipped.
        completionInput ?: return Step.END_FLOW

        // The analysis is set after construction, so every branch passes the same value, including
        // null for magnetic entries.
        completionInput!!.cardActionAnalysis = cardActionAnalysis

        val result = completionStep.execute(completionInput!!)

        if (result.isError()) {
            // FALL_FORWARD_NEEDED stores a NEED_FALL_FORWARD output, which execute returns in
            // place of FINISH. NEED_EXECUTE_ISSUER_SCRIPT goes to the restart step. Every other
            // error ends the flow without storing completionOutput.
            return when (result.toError().errorCode) {
                CompleteErrorCode.FALL_FORWARD_NEEDED.errorCode -> {
                    transactionLogicOutput = TransactionLogicOutput(
                        transactionResult = TransactionLogicWorkflowResult.NEED_FALL_FORWARD,
                        transaction = null
                    )
                    Step.END_FLOW
                }
                CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode -> {
                    Step.RESTART_TRANSACTION
                }
                else -> Step.END_FLOW
            }
        }

        // set the completion output

        completionOutput = result

        // Completion always leads to END_FLOW or to restart, and restart also ends the flow, so no
        // step runs twice in one call.
        return Step.END_FLOW
    }

    /**
     * Logs and returns END_FLOW; no earlier step is run again.
     */
    private fun performRestartTransactionStep(): Step {
        Logger.e("perform Restart Transaction Step for sale workflow")
        return Step.END_FLOW
    }

    /**
     * Runs the end-flow steps for the entry mode and ignores their result. The returned Step has
     * no branch in execute, so the loop stops.
     */
    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        val input = EndFlowInput(
            entryMode = workflowInput.entryMode
        )
        endFlowSteps.execute(input)

        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    /**
     * The only caller passes the field it has just filled. On success the output is stored for
     * host preparation and completion.
     */
    private suspend fun performCardholderVerificationMagneticStep(
        input: CardholderVerificationMagneticInput? = cardholderVerificationMagneticInput
    ): Step {
        if (input == null) {
            Logger.d("Input cardholder verification magnetic is NULL")
            return Step.END_FLOW
        }

        when (val result = cardholderVerificationMagneticSteps.execute(input)) {
            is Result.Success -> {
                cardholderVerificationMagneticOutput = result.data
                return Step.HOST_TRANSACTION_PREPARATION
            }
            else -> {
                // Any result that is not Success is logged and ends the flow.
                Logger.e(result.toString())
                return Step.END_FLOW
            }
        }
    }

    /**
     * Same shape as the magnetic variant, but success continues to risk management instead of host
     * preparation.
     */
    private suspend fun performCardholderVerificationEMVStep(
        input: CardholderVerificationEMVInput? = cardholderVerificationEMVInput
    ): Step {
        if (input == null) {
            Logger.d("Input cardholder verification EMV is NULL")
            return Step.END_FLOW
        }

        when (val result = cardholderVerificationEMVSteps.execute(input)) {
            is Result.Success -> {
                cardholderVerificationEMVOutput = result.data
                return Step.RISK_MANAGEMENT
            }
            else -> {
                Logger.e(result.toString())
                return Step.END_FLOW
            }
        }
    }

    /**
     * Rebuilds the transaction that execute reports, as a copy with a new status. A stored
     * completion output gives its data marked approved, or completionInput's transaction marked
     * declined if the output is an error.
     */
    private fun getTransaction(): com.alnolix.ingp.hostp.Transaction? {
        completionOutput?.run {
            return if (this.isError()) {
                completionInput?.transaction?.copy(
                    txnStatus = TransactionStatus(isDeclined = true)
                )
            } else {
                this.toData()?.copy(
                    txnStatus = TransactionStatus(isApproved = true)
                )
            }
        }
        // Without a completion output, returns the first non-null of completionInput, online
        // output, online input and prepared host transaction, marked declined, or null if none
        // exists. Example: a magnetic run whose online result carried COMMUNICATION_ERROR has no
        // completion input, so the online output's data is returned as declined.
        return completionInput?.run {
            this.transaction.copy(
                txnStatus = TransactionStatus(isDeclined = true)
            )
        } ?: onlineProcessingOutput?.run {
            this.data.copy(
                txnStatus = TransactionStatus(isDeclined = true)
            )
        } ?: onlineProcessingInput?.run {
            this.requestTransaction.copy(
                txnStatus = TransactionStatus(isDeclined = true)
            )
        } ?: hostTransactionPreparationOutput?.transaction?.copy(
            txnStatus = TransactionStatus(isDeclined = true)
        )
    }

    companion object {
        /**
         * Marks a missing host index. Steps after cardholder verification run only when the input
         * index is non-null, because that step ends the flow otherwise.
         */
        private const val DEFAULT_INVALID_HOST_INDEX: Int = -1
    }
}
