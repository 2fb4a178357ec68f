/*
 * Runs a pre-authorisation completion as a step machine. execute starts at transaction validation
 * and calls the handler for the current Step; each handler runs one injected step object and
 * returns the next Step, until END_FLOW leads to EXIT and the loop stops. Chip and contactless
 * entries go through EMV cardholder verification, risk management and ICC data preparation before
 * host preparation, while manual, magstripe and fallback entries go from magnetic verification
 * straight to host preparation. Handlers share state through private fields that hold each step's
 * input and output, so later handlers depend on what earlier ones stored. The final transaction is
 * taken from the latest of these fields that is set.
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
 * Holds one transaction's run: the step objects are injected, and the private fields below carry
 * each step's input and output forward to later handlers and to getTransaction.
 */
class PreAuthCompWorkflow(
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
    private val transactionPreparationStep: HostTransactionPreparationStep,
    // The RRN of the pre-auth being completed; the completion request carries it (field 37).
    private val preAuthRetrievalReferenceNumber: String? = null
) {

    /**
     * These fields are written only by the handler of the matching step and read by later
     * handlers; execute does not reset them, so an instance keeps whatever an earlier run stored.
     */
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null

    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null

    /**
     * Its cardActionAnalysis drives routing in ICC data preparation, host preparation and
     * completion; it stays null for magnetic entries, which never reach risk management.
     */
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null

    private var iccDataPreparationOutput: IccDataPreparationOutput? = null

    private var hostTransactionPreparationOutput: HostTransactionPreparationOutput? = null

    private var offlineTransactionInput: OfflineProcessingInput? = null
    /**
     * Set only when the offline step returns a non-error result.
     */
    private var offlineTransactionOutput: Result<Transaction>? = null

    private var onlineProcessingInput: OnlineProcessingInput? = null
    /**
     * Set only on a Success result; on Error it stays null and getTransaction falls back to
     * onlineProcessingInput.
     */
    private var onlineProcessingOutput: OnlineProcessingOutput? = null

    private var completionInput: CompletionInput? = null
    /**
     * Set only when completion succeeds, so getTransaction reports its transaction as approved.
     */
    private var completionOutput: Result<Transaction>? = null

    private var transactionLogicOutput: TransactionLogicOutput? = null
    /**
     * Copied from the input at the start of execute; holds -1 when the input carries no host.
     */
    private var selectedHostIndex:Int = DEFAULT_INVALID_HOST_INDEX

    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        selectedHostIndex = workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX
        // Every run begins with validation; a handler never returns null itself, so the loop only
        // stops through EXIT_TRANSACTION_LOGIC_FLOW.
        var nextStep: Step? = Step.TRANSACTION_VALIDATION
        while (nextStep != null) {
            Logger.d("Step = ${nextStep}")
            nextStep = when (nextStep) {
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)
                Step.ICC_DATA_PREPARATION -> performIccDataPreparationStep(workflowInput)
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                Step.RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)
                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)
                Step.HOST_TRANSACTION_PREPARATION -> performHostTransactionPreparation(workflowInput)
                Step.OFFLINE_TRANSACTION -> performOfflineTransactionSteps(workflowInput)
                Step.COMPLETION -> performCompletionStep(workflowInput)
                Step.END_FLOW -> performEndFlowStep(workflowInput)
                Step.RESTART_TRANSACTION -> performRestartTransactionStep()
                // EXIT maps to null, which ends the while loop; performEndFlowStep is the only
                // handler that returns it.
                Step.EXIT_TRANSACTION_LOGIC_FLOW -> null
                else -> null
            }
        }

        // When transactionLogicOutput is unset, the result is FINISH with whatever getTransaction
        // derives, even after an early end; a validation failure leaves every field null, so
        // transaction is null.
        return transactionLogicOutput ?: TransactionLogicOutput(
            transactionResult = TransactionLogicWorkflowResult.FINISH,
            transaction = getTransaction()
        )
    }

    private suspend fun performHostTransactionPreparation(workflowInput: TransactionLogicInput): Step {
        val input = HostTransactionPreparationInput(
            workflowInput = workflowInput,
            cardholderVerificationMagneticOutput = cardholderVerificationMagneticOutput,
            cardholderVerificationEMVOutput = cardholderVerificationEMVOutput,
            iccDataPreparationOutput = iccDataPreparationOutput
        )
        val result = transactionPreparationStep.execute(input)
        return if (result.isSuccess()) {
            // toData is cast to a nullable output; a null leaves the field null, so a following
            // online or offline step ends the flow. The prepared transaction's
            // retrievalReferenceNumber is replaced by preAuthRetrievalReferenceNumber, which is
            // null when the constructor got none.
            val output = result.toData() as HostTransactionPreparationOutput?
            hostTransactionPreparationOutput = output?.copy(transaction = output.transaction.copy(retrievalReferenceNumber = preAuthRetrievalReferenceNumber))
            // Chip and contactless entries go online only for ARQC and offline for TC, while AAC or
            // a missing analysis goes straight to completion. Manual, magstripe and fallback entries skip
            // risk management and always go online.
            when (workflowInput.entryMode) {
                EntryMode.FALL_FORWARD, EntryMode.CLESS_EMV, EntryMode.CLESS_MSD, EntryMode.CONTACT -> {
                    // Read from the field set by performRiskManagementStep. When it is null,
                    // completion falls into its online branch, finds no online output, and ends
                    // the flow.
                    val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis

                    when (cardActionAnalysis) {
                        CardActionAnalysis.ARQC -> Step.ONLINE_PROCESSING
                        CardActionAnalysis.TC -> Step.OFFLINE_TRANSACTION
                        CardActionAnalysis.AAC -> Step.COMPLETION
                        else -> Step.COMPLETION
                    }
                }
                else -> Step.ONLINE_PROCESSING
            }
        } else {
            // A failed preparation ends the flow; getTransaction then finds only earlier fields
            // and returns null.
            Logger.e("Cannot create the transaction data")
            Step.END_FLOW
        }
    }

    private suspend fun performTransactionValidation(workflowInput: TransactionLogicInput): Step {
        val input = TransactionValidationInput(
            pan = workflowInput.pan,
            merchantId = workflowInput.merchantId,
            hostIndex = workflowInput.selectedHostIndex,
            transactionType = workflowInput.transactionType
        )
        // Validation receives the raw, possibly null host index and the input's own
        // transactionType; any Success moves to cardholder verification and any Error ends the
        // flow.
        return when (transactionValidationStep.execute(input)) {
            is Result.Success -> Step.CARDHOLDER_VERIFICATION
            is Result.Error -> {
                Logger.w("Cannot validate the transaction")
                Step.END_FLOW
            }
        }
    }

    private suspend fun performOfflineTransactionSteps(workflowInput: TransactionLogicInput): Step {
        val transaction = hostTransactionPreparationOutput?.transaction
        // Checks the raw input index rather than the field, which would hold -1 when the input has
        // none; the transaction must come from host preparation.
        if (workflowInput.selectedHostIndex == null || transaction == null) {
            Logger.e("Invalid Parameter!: workflowInput.selectedHostIndex = ${workflowInput.selectedHostIndex}  transaction = $transaction")
            return Step.END_FLOW
        }
        val input = OfflineProcessingInput(
            hostIndex = selectedHostIndex,
            hostTransaction = transaction
        )
        // Stored before running so completion can still read the host index and the prepared
        // transaction from it.
        offlineTransactionInput = input
        val result = offlineTransactionStep.execute(input)
        // On error the flow ends without completion and offlineTransactionOutput stays null; on
        // success the TC branch of completion consumes it.
        return if (result.isError()) {
            Step.END_FLOW
        } else {
            offlineTransactionOutput = result
            Step.COMPLETION
        }
    }

    private suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {
        val totalAmount = workflowInput.totalAmount
        val inputHostIndex = workflowInput.selectedHostIndex
        val indexOfSelectedCurrency = workflowInput.indexOfSelectedCurrency

        // All three are required for every entry mode, although only the magnetic input uses
        // indexOfSelectedCurrency; the host index passed on comes from the field, which equals
        // this value once it is non-null.
        if (totalAmount == null ||
            inputHostIndex == null ||
            indexOfSelectedCurrency == null
        ) {
            Logger.e("Invalid Parameter!: totalAmount = $totalAmount selectedHostIndex1 = $inputHostIndex indexOfSelectedCurrency = $indexOfSelectedCurrency")
            return Step.END_FLOW
        }

        val entryMode = workflowInput.entryMode
        Logger.d("entryMode: $entryMode")
        if (entryMode == null) {
            return Step.END_FLOW
        }
        return when (entryMode) {
            EntryMode.CLESS_EMV, EntryMode.CLESS_MSD, EntryMode.CONTACT -> {
                // Each "?: return Step.END_FLOW" inside the argument list returns from this whole
                // function, so a missing aid, first CVM action, card scheme or PAN ends the flow
                // before the input is stored. transactionType is fixed to PRE_AUTH_COMP instead of
                // the input's type.
                val input = CardholderVerificationEMVInput(
                    entryMode = entryMode,
                    aid = workflowInput.aid ?: return Step.END_FLOW,
                    firstCvmAction = workflowInput.firstCvmAction ?: return Step.END_FLOW,
                    totalAmount = totalAmount,
                    transactionType = TransactionType.PRE_AUTH_COMP,
                    cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW,
                    primaryAccountNumber = workflowInput.pan ?: return Step.END_FLOW,
                    hostIndex = selectedHostIndex.toLong(),
                    filteredAcquirerList = workflowInput.filteredAcquirerList
                ).also {
                    // Stored in the field that is also the default argument of
                    // performCardholderVerificationEMVStep.
                    cardholderVerificationEMVInput = it
                }
                performCardholderVerificationEMVStep(input)
            }
            EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK -> {
                // Of the optional fields only the PAN is required here; entryMode is passed
                // positionally as the last argument and the currency index is widened to Long.
                val input = CardholderVerificationMagneticInput(
                    primaryAccountNumber = workflowInput.pan ?: return Step.END_FLOW,
                    hostIndex = selectedHostIndex.toLong(),
                    currencyIndex = indexOfSelectedCurrency.toLong(),
                    totalAmount = totalAmount,
                    transactionType = TransactionType.PRE_AUTH_COMP,
                    entryMode
                ).also {
                    cardholderVerificationMagneticInput = it
                }
                performCardholderVerificationMagneticStep(input)
            }
            else -> return Step.END_FLOW
        }
    }

    private suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        val transaction = hostTransactionPreparationOutput?.transaction
        if (workflowInput.selectedHostIndex == null ||
            transaction == null
        ) {
            Logger.e("Invalid Parameter!: workflowInput.selectedHostIndex = ${workflowInput.selectedHostIndex} transaction = $transaction ")
            return Step.END_FLOW
        }
        val input = OnlineProcessingInput(
            hostIndex = selectedHostIndex,
            requestTransaction = transaction
        )
        // Stored before the call so getTransaction can return the request transaction marked
        // declined if the step returns Error.
        onlineProcessingInput = input
        return when (val onlineResult = onlineProcessingSteps.execute(input)) {
            is Result.Success -> {
                Logger.d("online processing success")
                onlineProcessingOutput = onlineResult.toData()
                // A Success result can still carry an error code, and routing depends on it; a
                // null code falls to the else branch and goes to completion.
                val errorCode = onlineProcessingOutput?.errorCode
                Logger.d("errorcode: $errorCode")
                when (errorCode) {

                    // A response that never arrived still goes to completion, where the error code
                    // is passed to HostCommunicationHelper to set the unable-to-go-online and
                    // unable-to-receive-response flags.
                    OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode,
                    -> Step.COMPLETION

                    // These codes end the flow without completion, so getTransaction returns the
                    // online output's transaction marked declined.
                    OnlineErrorCode.COMMUNICATION_ERROR.errorCode,
                    OnlineErrorCode.NO_INTERNET.errorCode,
                    OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode,
                    OnlineErrorCode.DO_REVERSAL_FAILED.errorCode,
                    OnlineErrorCode.BATCH_LOCKED.errorCode,
                    -> Step.END_FLOW
                    else -> Step.COMPLETION
                }
            }

            else -> {
                // An Error result leaves onlineProcessingOutput unset.
                Logger.d("online processing result $onlineResult")
                Step.END_FLOW
            }
        }
    }

    private suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        val entryMode = workflowInput.entryMode
        val cardScheme = workflowInput.cardScheme
        if (entryMode == null ||
            cardScheme == null
        ) {
            Logger.e("Invalid Parameter!: entryMode = $entryMode  cardScheme = $cardScheme")
            return Step.END_FLOW
        }
        val inputData = RiskManagementInput(
            entryMode = entryMode,
            cardScheme = cardScheme
        )

        return when (val result = riskManagementSteps.execute(inputData)) {
            is Result.Error -> Step.END_FLOW
            is Result.Success -> {
                // The output is stored even when null; TC and ARQC continue to ICC data
                // preparation, while AAC or a missing analysis goes straight to host preparation.
                val output = result.toData() as TerminalRiskManagementOutput?
                riskManagementStepsOutput = output
                when (output?.cardActionAnalysis) {
                    CardActionAnalysis.TC, CardActionAnalysis.ARQC -> Step.ICC_DATA_PREPARATION
                    CardActionAnalysis.AAC -> Step.HOST_TRANSACTION_PREPARATION
                    else -> Step.HOST_TRANSACTION_PREPARATION
                }
            }
        }
    }

    /**
     * For chip entries, a card scheme, a non-empty tag list from SeafEmvRequiredTags for that
     * scheme and entry mode, and a stored card action analysis are all needed; if any is missing
     * the flow ends. Other entry modes pass straight to host preparation.
     */
    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput) =
        when (workflowInput.entryMode) {
            EntryMode.FALL_FORWARD, EntryMode.CLESS_EMV, EntryMode.CLESS_MSD, EntryMode.CONTACT -> {
                val cardScheme = workflowInput.cardScheme
                if (cardScheme != null &&
                    workflowInput.entryMode != null
                ) {
                    val listTagForEmvData =
                        SeafEmvRequiredTags.getListTagForEmvData(
                            cardScheme,
                            workflowInput.entryMode
                        )
                    val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
                    if (!listTagForEmvData.isNullOrEmpty() && cardActionAnalysis != null) {
                        val inputData = IccDataPreparationInput(
                            listTagForEmvData, cardActionAnalysis
                        )
                        // The result is stored as returned and reaches host preparation only
                        // through this field.
                        iccDataPreparationOutput =
                            seafIccDataPreparationSteps.execute(inputData)
                        Step.HOST_TRANSACTION_PREPARATION
                    } else {
                        Step.END_FLOW
                    }
                } else {
                    Step.END_FLOW
                }
            }

            else -> {
                Step.HOST_TRANSACTION_PREPARATION
            }
        }

    private suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        Logger.d("onlineProcessingOutput: ${onlineProcessingOutput}" +
                " \nonlineProcessingInput: ${onlineProcessingInput}" +
                " \nriskManagementOutput: ${riskManagementStepsOutput}")
        // Magnetic entries read the PIN flag from magnetic verification, all others from EMV
        // verification; a missing output counts as false.
        val verifyPin = when (workflowInput.entryMode) {
            EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK -> cardholderVerificationMagneticOutput?.isVerifyPin ?: false
            else -> cardholderVerificationEMVOutput?.isVerifyPin ?: false
        }
        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        Logger.d("cardActionAnalysis $cardActionAnalysis")
        // True only for ARQC; magnetic entries have no analysis and report false even though they
        // always go online.
        val isOnlineAuthorisationRequested = cardActionAnalysis == CardActionAnalysis.ARQC
        when (cardActionAnalysis) {
            // With no offline output, completionInput stays unset and the method ends the flow;
            // the "return" inside let leaves the whole function when the offline input is missing.
            CardActionAnalysis.TC -> {
                offlineTransactionOutput?.let { result ->
                    val offlineTransactionInput = offlineTransactionInput ?: return Step.END_FLOW
                    val hostIndex = offlineTransactionInput.hostIndex
                    // A successful offline result supplies the transaction, otherwise the prepared
                    // host transaction kept in the offline input is used; both inputs are marked
                    // offline approved and unable to go online.
                    completionInput = if (result.isSuccess()) {
                        val transaction = result.toData()
                        CompletionInput(
                            isUnableToGoOnline = true,
                            hostIndex = hostIndex,
                            transaction = transaction,
                            isOfflineApproved = true,
                            entryMode = workflowInput.entryMode?.let { it.convertToHostEntryMode() },
                            cvmAction = cardholderVerificationEMVOutput?.cvm,
                            appPreferredName = workflowInput.appPreferredName,
                            isVerifyPin = verifyPin,
                            isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                        )
                    } else {
                        CompletionInput(
                            isUnableToGoOnline = true,
                            hostIndex = hostIndex,
                            transaction = offlineTransactionInput.hostTransaction,
                            isOfflineApproved = true,
                            entryMode = workflowInput.entryMode?.let { it.convertToHostEntryMode() },
                            cvmAction = cardholderVerificationEMVOutput?.cvm,
                            appPreferredName = workflowInput.appPreferredName,
                            isVerifyPin = verifyPin,
                            isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                        )
                    }
                }
            }

            CardActionAnalysis.AAC -> {
                // Denied by card analysis; when host preparation produced no transaction, a bare
                // Transaction carrying only the PRE_AUTH_COMP type name is used instead.
                completionInput = CompletionInput(
                    isUnableToGoOnline = true,
                    hostIndex = selectedHostIndex,
                    transaction = hostTransactionPreparationOutput?.transaction
                        ?: Transaction(transactionType = TransactionType.PRE_AUTH_COMP.name),
                    isOfflineApproved = false,
                    isDeniedByCardAnalysis = true,
                    entryMode = workflowInput.entryMode?.let { it.convertToHostEntryMode() },
                    cvmAction = cardholderVerificationEMVOutput?.cvm,
                    appPreferredName = workflowInput.appPreferredName,
                    isVerifyPin = verifyPin,
                    isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                )
            }

            else -> onlineProcessingOutput?.let { result ->
                completionInput = if (result.data.txnStatus == TransactionStatus(isApproved = true)) {
                    // Covers ARQC and a missing analysis. Approval is decided by comparing
                    // txnStatus with TransactionStatus(isApproved = true) using ==; with no online
                    // output completionInput stays unset and the flow ends.
                    CompletionInput(
                        isUnableToGoOnline = false,
                        hostIndex = selectedHostIndex,
                        transaction = result.data,
                        isOfflineApproved = false,
                        isUnableReceivedResponse = false,
                        entryMode = workflowInput.entryMode?.let { it.convertToHostEntryMode() },
                        cvmAction = cardholderVerificationEMVOutput?.cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isVerifyPin = verifyPin,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                    )
                } else {
                    // Not approved: the online error code decides whether completion treats the
                    // host as unreachable or the response as lost.
                    CompletionInput(
                        isUnableToGoOnline = HostCommunicationHelper.isUnableSendToHost(result.errorCode),
                        hostIndex = selectedHostIndex,
                        transaction = result.data,
                        isOfflineApproved = false,
                        isUnableReceivedResponse = HostCommunicationHelper.isUnableToReceiveResponse(result.errorCode),
                        entryMode = workflowInput.entryMode?.let { it.convertToHostEntryMode() },
                        cvmAction = cardholderVerificationEMVOutput?.cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isVerifyPin = verifyPin,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                    )
                }
            }
        }

        // cardActionAnalysis is set on the input after construction. NEED_EXECUTE_ISSUER_SCRIPT
        // routes to RESTART_TRANSACTION, any other error to END_FLOW without storing
        // completionOutput.
        return completionInput?.let { input ->
            input.cardActionAnalysis = cardActionAnalysis
            val result = completionStep.execute(input)
            return if (result.isError()) {
                when (result.toError().errorCode) {
                    CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode -> Step.RESTART_TRANSACTION
                    else -> Step.END_FLOW
                }
            } else {
                // Only a successful completion result is stored, which getTransaction reports as
                // approved.
                completionOutput = result
                Step.END_FLOW
            }
        } ?: Step.END_FLOW
    }

    /**
     * Only logs; this workflow performs no restart and moves to END_FLOW, so an issuer-script
     * request ends like any other completion.
     */
    private fun performRestartTransactionStep(): Step {
        Logger.e("perform Restart Transaction Step for preauth comp workflow")
        return Step.END_FLOW
    }

    /**
     * The end-flow result is ignored; returning EXIT makes execute's loop stop on its next pass.
     */
    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        endFlowSteps.execute(EndFlowInput(entryMode = workflowInput.entryMode))
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    private suspend fun performCardholderVerificationMagneticStep(
        input: CardholderVerificationMagneticInput? = cardholderVerificationMagneticInput
    ): Step {
        // The input defaults to the stored field; a null means no magnetic input was built, and
        // the flow ends.
        if (input == null) {
            Logger.d("Input cardholder verification magnetic is NULL")
            return Step.END_FLOW
        }

        return when (val result = cardholderVerificationMagneticSteps.execute(input)) {
            is Result.Error -> {
                Logger.e(result.toString())
                Step.END_FLOW
            }
            is Result.Success -> {
                // Success goes straight to host preparation, skipping risk management and ICC data
                // preparation, so riskManagementStepsOutput stays null for these entries.
                cardholderVerificationMagneticOutput = result.data
                Step.HOST_TRANSACTION_PREPARATION
            }
        }
    }

    private suspend fun performCardholderVerificationEMVStep(
        input: CardholderVerificationEMVInput? = cardholderVerificationEMVInput
    ): Step {
        if (input == null) {
            Logger.d("Input cardholder verification EMV is NULL")
            return Step.END_FLOW
        }

        return when (val result = cardholderVerificationEMVSteps.execute(input)) {
            is Result.Error -> {
                Logger.e(result.toString())
                Step.END_FLOW
            }
            is Result.Success -> {
                // Unlike the magnetic path, EMV success continues to risk management, whose card
                // action analysis then decides the rest of the route.
                cardholderVerificationEMVOutput = result.data
                return Step.RISK_MANAGEMENT
            }
        }
    }

    // Takes the transaction from the furthest step that was reached and marks its final status
    private fun getTransaction(): Transaction? {
        // Precedence is completion output, completion input, online output, online input, then
        // host preparation output; each return inside let leaves the function. Only a successful
        // completion yields isApproved, every fallback is marked isDeclined. Example: an approved
        // online response followed by a completion error leaves completionOutput null but
        // completionInput set, so that transaction comes back declined. Offline results appear
        // only through the completion input.
        completionOutput?.let { result ->
            return if (result.isError()) {
                completionInput?.transaction?.copy(
                    txnStatus = TransactionStatus(isDeclined = true)
                )
            } else {
                completionOutput?.toData()
                    ?.copy(txnStatus = TransactionStatus(isApproved = true))
            }
        } ?: completionInput?.let { input ->
            return input.transaction.copy(
                txnStatus = TransactionStatus(isDeclined = true)
            )
        } ?: onlineProcessingOutput?.let { onlineResult ->
            return onlineResult.data.copy(txnStatus = TransactionStatus(isDeclined = true))
        } ?: onlineProcessingInput?.let { onlineInput ->
            return onlineInput.requestTransaction.copy(txnStatus = TransactionStatus(isDeclined = true))
        } ?: hostTransactionPreparationOutput?.let { hostPrepOutput ->
            return hostPrepOutput.transaction?.copy(
                txnStatus = TransactionStatus(isDeclined = true)
            )
        }
        // Reached when no field from host preparation onward was stored, for example after a
        // validation, verification, risk management or ICC data preparation failure.
        return null
    }

    companion object {
        /**
         * The fallback used for selectedHostIndex when no host is selected.
         */
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }

}
