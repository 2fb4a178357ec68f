/*
 * Runs one cash card transaction as a step-driven state machine. Each perform method runs one
 * injected step, stores that step's result in a field, and returns the next Step; execute loops
 * until a handler yields null. Magnetic and manual entry goes from validation through magnetic
 * cardholder verification straight to host preparation. Chip and contactless entry adds EMV
 * verification, risk management and possibly ICC data preparation, then goes online, offline or
 * directly to completion. Later steps read the nullable fields that earlier steps wrote, so the
 * order of steps matters. execute resets only selectedHostIndex, so every other field keeps values
 * from any earlier run on the same instance.
 */
package com.alnolix.seafworkflow.transactionlogic

import com.alnolix.ingp.emv.LogUtils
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
import com.alnolix.workflow.transactionlogic.steps.EndFlowInput
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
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
 * Each constructor parameter is the step that one stage of the flow runs; the workflow itself only
 * routes between them and passes data from one stage's output to the next stage's input.
 */
class CashWorkflow(
    private val transactionValidationStep: TransactionValidationStep,
    private val cardholderVerificationMagneticSteps: CardholderVerificationMagneticSteps,
    private val cardholderVerificationEMVSteps: CardholderVerificationEMVSteps,
    private val riskManagementSteps: RiskManagementSteps,
    private val seafIccDataPreparationSteps: SeafIccDataPreparationSteps,
    private val onlineProcessingSteps: OnlineProcessingSteps,
    private val offlineTransactionStep: OfflineProcessingStep,
    private val completionStep: CompletionStep,
    private val endFlowSteps: EndFlowSteps,
    private val transactionCounter: TransactionCounter,
    private val transactionPreparationStep: HostTransactionPreparationStep
) {

    /**
     * Copied from the input at the start of execute, or -1 when the input has no host index;
     * online, offline and the AAC and default completion inputs read this field instead of the
     * input.
     */
    private var selectedHostIndex : Int =  INVALID_ACQUIRER_INDEX

    /**
     * Stays null unless completion reports that fall-forward is needed; when it is non-null,
     * execute returns it in place of the FINISH fallback.
     */
    private var transactionLogicOutput: TransactionLogicOutput? = null
    /**
     * Kept as fields so that the verification methods can use them as default arguments when
     * called without an input.
     */
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null

    /**
     * Per-stage results. A null value means the stage did not run or failed; completion and
     * getTransaction choose their data by which of these are set.
     */
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null
    private var onlineProcessingInput: OnlineProcessingInput? = null
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    private var offlineTransactionInput: OfflineProcessingInput? = null
    /**
     * Holds the offline step's raw Result, and is assigned only when that Result is not an Error.
     */
    private var offlineTransactionOutput: Result<Transaction>? = null
    private var hostTransactionPreparationOutput: HostTransactionPreparationOutput? = null
    private var completionInput: CompletionInput? = null
    /**
     * Assigned only when completion succeeds, so getTransaction treats a non-null value as an
     * approved outcome.
     */
    private var completionOutput: Result<Transaction>? = null

    /**
     * Traced for a contact card whose risk decision is TC: TRANSACTION_VALIDATION,
     * CARDHOLDER_VERIFICATION, RISK_MANAGEMENT, ICC_DATA_PREPARATION,
     * HOST_TRANSACTION_PREPARATION, OFFLINE_TRANSACTION, COMPLETION, END_FLOW,
     * EXIT_TRANSACTION_LOGIC_FLOW, then null. Failures route to END_FLOW, so the end-flow steps
     * still run.
     */
    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        selectedHostIndex = workflowInput.selectedHostIndex ?: INVALID_ACQUIRER_INDEX
        var step: Step? = Step.TRANSACTION_VALIDATION
        // The loop stops only when a handler yields null; END_FLOW always returns
        // EXIT_TRANSACTION_LOGIC_FLOW, which then maps to null.
        while (step != null) {
            LogUtils.d("Step = $step")
            step = when (step) {
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)
                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)
                Step.RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)
                Step.ICC_DATA_PREPARATION -> performIccDataPreparationStep(workflowInput)
                Step.HOST_TRANSACTION_PREPARATION -> performHostTransactionPreparation(
                    workflowInput
                )
                Step.OFFLINE_TRANSACTION -> performOfflineTransactionSteps(
                    workflowInput
                )
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                Step.COMPLETION -> performCompletionStep(workflowInput)
                Step.RESTART_TRANSACTION -> performRestartTransactionStep()
                Step.END_FLOW -> performEndFlowStep(workflowInput)
                // EXIT and any Step value not listed above both produce null and stop the loop.
                Step.EXIT_TRANSACTION_LOGIC_FLOW -> null
                else -> null
            }
        }

        // If the transaction workflow reaches this point without a transactionLogicOutput,
        // fall back to a FINISH output built from the current transaction.
        return transactionLogicOutput ?: TransactionLogicOutput(
            transactionResult = TransactionLogicWorkflowResult.FINISH,
            transaction = getTransaction()
        )
    }

    /**
     * Validates the pan, merchant, host index and transaction type. Only the Result variant
     * matters here: success moves to cardholder verification, an error moves to END_FLOW, and the
     * success data is not kept.
     */
    private suspend fun performTransactionValidation(workflowInput: TransactionLogicInput): Step {
        val input = TransactionValidationInput(
            pan = workflowInput.pan,
            merchantId = workflowInput.merchantId,
            hostIndex = workflowInput.selectedHostIndex,
            transactionType = workflowInput.transactionType
        )
        return when (val result = transactionValidationStep.execute(input)) {
            is Result.Success -> {
                Step.CARDHOLDER_VERIFICATION
            }
            is Result.Error -> {
                LogUtils.w("Cannot validate the transaction")
                Step.END_FLOW
            }
        }
    }

    /**
     * Requires an amount, a host index and a currency index, then chooses the magnetic or the EMV
     * verification path by entry mode. Both paths fix the transaction type to SALE. Entry modes
     * not listed below, including a null mode, end the flow.
     */
    private suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {

        val amount = workflowInput.totalAmount
        val hostIndex = workflowInput.selectedHostIndex
        val currencyIndex = workflowInput.indexOfSelectedCurrency
        // The flow ends if any of the three values is missing, before the entry mode is examined.
        if (amount == null || hostIndex == null || currencyIndex == null) {
            Logger.e("CashWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        val entryMode = workflowInput.entryMode
        Logger.d("entryMode: $entryMode")

        return when (entryMode) {
            // The magnetic path needs only the pan beyond the common values; the host and currency
            // indexes are widened to Long for its input.
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK -> {
                val pan = workflowInput.pan ?: return Step.END_FLOW
                // Stored in the field as well as passed on, so the verification method can also
                // fall back to it as its default argument.
                cardholderVerificationMagneticInput = CardholderVerificationMagneticInput(
                    primaryAccountNumber = pan,
                    hostIndex = hostIndex.toLong(),
                    currencyIndex = currencyIndex.toLong(),
                    totalAmount = amount,
                    transactionType = TransactionType.SALE,
                    entryMode = entryMode
                )
                performCardholderVerificationMagneticStep(cardholderVerificationMagneticInput)
            }

            EntryMode.CONTACT,
            EntryMode.CLESS_MSD,
            EntryMode.CLESS_EMV
            -> {
                // The EMV path needs aid, first CVM action, card scheme and pan, and any null ends
                // the flow; unlike the magnetic input, it carries no currency index but does carry
                // the filtered acquirer list.
                val aid = workflowInput.aid ?: return Step.END_FLOW
                val terminalCvm =
                        workflowInput.firstCvmAction ?: return Step.END_FLOW
                val transactionType = TransactionType.SALE
                val cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW
                val pan = workflowInput.pan ?: return Step.END_FLOW
                cardholderVerificationEMVInput = CardholderVerificationEMVInput(
                    entryMode = entryMode,
                    aid = aid,
                    firstCvmAction = terminalCvm,
                    totalAmount = amount,
                    transactionType = transactionType,
                    cardScheme = cardScheme,
                    primaryAccountNumber = pan,
                    hostIndex = hostIndex.toLong(),
                    filteredAcquirerList = workflowInput.filteredAcquirerList
                )
                performCardholderVerificationEMVStep(cardholderVerificationEMVInput)
            }

            else -> return Step.END_FLOW
        }
    }

    /**
     * On success stores the magnetic output and jumps directly to host preparation, skipping risk
     * management and ICC preparation; riskManagementStepsOutput therefore stays null for this
     * path, which sends completion to its default branch.
     */
    private suspend fun performCardholderVerificationMagneticStep(
        input: CardholderVerificationMagneticInput? = cardholderVerificationMagneticInput
    ): Step {
        if (input == null) {
            LogUtils.d("Input cardholder verification magnetic is NULL")
            return Step.END_FLOW
        }

        return when (val result = cardholderVerificationMagneticSteps.execute(input)) {
            is Result.Success -> {
                // Read later by host preparation and by completion, which takes isVerifyPin from
                // it for manual, magstripe and fallback entry.
                cardholderVerificationMagneticOutput = result.data
                Step.HOST_TRANSACTION_PREPARATION
            }
            is Result.Error -> {
                LogUtils.e(result.toString())
                Step.END_FLOW
            }
        }
    }

    /**
     * On success stores the EMV output, whose cvm and isVerifyPin later feed completion, and moves
     * on to risk management; an error or null input ends the flow.
     */
    private suspend fun performCardholderVerificationEMVStep(
        input: CardholderVerificationEMVInput? = cardholderVerificationEMVInput
    ): Step {
        if (input == null) {
            LogUtils.d("Input cardholder verification EMV is NULL")
            return Step.END_FLOW
        }
        return when (val result = cardholderVerificationEMVSteps.execute(input)) {
            is Result.Success -> {
                cardholderVerificationEMVOutput = result.data
                Step.RISK_MANAGEMENT
            }
            is Result.Error -> {
                LogUtils.e(result.toString())
                Step.END_FLOW
            }
        }
    }

    /**
     * Needs entry mode and card scheme. A TC or ARQC decision leads to ICC data preparation. Any
     * other decision, such as AAC or a null decision, goes straight to host preparation. For
     * example, ARQC fails the first test, fails the inner test, and lands on ICC_DATA_PREPARATION.
     */
    private suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        val entryMode = workflowInput.entryMode
        val cardScheme = workflowInput.cardScheme

        if (entryMode == null || cardScheme == null) {
            Logger.e("SaleWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        return when (val result =
            riskManagementSteps.execute(RiskManagementInput(entryMode, cardScheme))) {
            is Result.Error -> Step.END_FLOW
            is Result.Success -> {
                // Completion and host preparation both read this later to pick their branch.
                riskManagementStepsOutput = result.toData()
                if (riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.TC) {
                    // Need to go through ICC data preparation step if decision is TC
                    Step.ICC_DATA_PREPARATION
                } else {
                    // If decision is neither TC nor ARQC, no need to go through ICC data preparation step
                    if (riskManagementStepsOutput?.cardActionAnalysis != CardActionAnalysis.ARQC)
                        Step.HOST_TRANSACTION_PREPARATION
                    else
                        Step.ICC_DATA_PREPARATION
                }
            }
        }
    }

    /**
     * Runs only for contact, contactless and fall-forward entry; other modes, including null, skip
     * to host preparation. It needs a card scheme, a non-empty list of required tags for that
     * scheme and mode, and a stored risk decision. The prepared ICC data goes to host preparation.
     * This method is not suspending.
     */
    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput): Step {
        val entryMode = workflowInput.entryMode
            ?: return Step.HOST_TRANSACTION_PREPARATION
        if (!listOf(
                EntryMode.CONTACT,
                EntryMode.CLESS_MSD,
                EntryMode.CLESS_EMV,
                EntryMode.FALL_FORWARD
            ).contains(entryMode)
        ) {
            return Step.HOST_TRANSACTION_PREPARATION
        }
        val cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW
        val emvRequiredTags =
            SeafEmvRequiredTags.getListTagForEmvData(cardScheme, entryMode)
        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        // The tag list is checked before the risk decision; a missing value in either ends the
        // flow.
        if (emvRequiredTags.isNullOrEmpty()) return Step.END_FLOW
        cardActionAnalysis ?: return Step.END_FLOW
        iccDataPreparationOutput = seafIccDataPreparationSteps.execute(
            IccDataPreparationInput(
                emvTags = emvRequiredTags,
                cardActionAnalysis = cardActionAnalysis
            )
        )

        return Step.HOST_TRANSACTION_PREPARATION
    }

    /**
     * Builds the host transaction from the workflow input plus whichever verification and ICC
     * outputs exist; the ones for stages that did not run are passed as null.
     */
    private suspend fun performHostTransactionPreparation(
        workflowInput: TransactionLogicInput
    ): Step {
        val input = HostTransactionPreparationInput(
            workflowInput,
            cardholderVerificationMagneticOutput,
            cardholderVerificationEMVOutput,
            iccDataPreparationOutput
        )
        val result = transactionPreparationStep.execute(input)
        if (result.isSuccess()) {
            hostTransactionPreparationOutput = result.toData()
            // A null entry mode is not in the chip list, so like magstripe it goes online.
            val entryMode = workflowInput.entryMode
            // If entry mode is magstripe, manual, fallback => perform request to host
            if (!listOf(
                    EntryMode.CONTACT,
                    EntryMode.CLESS_MSD,
                    EntryMode.CLESS_EMV,
                    EntryMode.FALL_FORWARD
                ).contains(entryMode)
            ) {
                return Step.ONLINE_PROCESSING
            }
            // Example: CONTACT entry with an AAC decision skips both online and offline processing
            // and goes to completion, which takes its AAC branch.
            return when(riskManagementStepsOutput?.cardActionAnalysis) {
                // CardActionAnalysis.ARQC => perform online processing
                CardActionAnalysis.ARQC -> Step.ONLINE_PROCESSING
                // CardActionAnalysis.TC => perform offline processing
                CardActionAnalysis.TC -> Step.OFFLINE_TRANSACTION
                // else => Completion
                else -> Step.COMPLETION
            }
        } else {
            Logger.e("Cannot create the transaction data")
            return Step.END_FLOW
        }
    }

    /**
     * Sends the prepared transaction online. The input's host index is only null-checked, and that
     * check means selectedHostIndex holds the same value rather than -1.
     */
    private suspend fun performOnlineProcessingStep(
        workflowInput: TransactionLogicInput
    ): Step {

        val hostIndex = workflowInput.selectedHostIndex
        val transaction = hostTransactionPreparationOutput?.transaction

        if (hostIndex == null || transaction == null) {
            Logger.e("CashWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        onlineProcessingInput = OnlineProcessingInput(selectedHostIndex, transaction)
        val input = onlineProcessingInput ?: return Step.COMPLETION
        return when (val result = onlineProcessingSteps.execute(input)) {
            is Result.Success -> {
                Logger.d("online processing success")
                onlineProcessingOutput = result.toData()
                val errorCode = onlineProcessingOutput?.errorCode
                Logger.d("errorcode: $errorCode")

                // A missing response goes on to completion; communication, connectivity, advice,
                // reversal and batch-lock failures end the flow; any other code, including none,
                // goes to completion. An Error Result also ends the flow.
                when {
                    errorCode == OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode -> Step.COMPLETION
                    errorCode in listOf(
                        OnlineErrorCode.COMMUNICATION_ERROR.errorCode,
                        OnlineErrorCode.NO_INTERNET.errorCode,
                        OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode,
                        OnlineErrorCode.DO_REVERSAL_FAILED.errorCode,
                        OnlineErrorCode.BATCH_LOCKED.errorCode
                    ) -> Step.END_FLOW
                    else -> Step.COMPLETION
                }
            }
            else -> {
                Logger.d("online processing result $result")
                Step.END_FLOW
            }
        }
    }

    /**
     * Processes the prepared transaction offline. It uses the same preconditions as the online
     * step, and any non-Error result is stored for completion to read.
     */
    private suspend fun performOfflineTransactionSteps(
        workflowInput: TransactionLogicInput
    ): Step {
        val hostIndex = workflowInput.selectedHostIndex
        val transaction = hostTransactionPreparationOutput?.transaction

        if (hostIndex == null || transaction == null) {
            Logger.e("CashWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        offlineTransactionInput = OfflineProcessingInput(selectedHostIndex, transaction)
        val input = offlineTransactionInput ?: return Step.END_FLOW
        return when (val result = offlineTransactionStep.execute(input)) {
            is Result.Error -> Step.END_FLOW
            else -> {
                offlineTransactionOutput = result
                Step.COMPLETION
            }
        }
    }

    /**
     * Builds the completion input from the risk decision. TC uses the offline outcome, AAC uses
     * the prepared transaction, and any other decision, including none for magnetic entry, uses
     * the online response. It then runs completion and maps its error codes to the next step.
     */
    private suspend fun performCompletionStep(
        workflowInput: TransactionLogicInput
    ): Step {
        LogUtils.d("onlineProcessingOutput: $onlineProcessingOutput \nonlineProcessingInput: $onlineProcessingInput \nriskManagementOutput: $riskManagementStepsOutput")

        // Takes the PIN flag from the verification path that matches the entry mode, and defaults
        // to false when that output is absent.
        val isVerifyPin = when (workflowInput.entryMode) {
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK -> cardholderVerificationMagneticOutput?.isVerifyPin ?: false
            else -> cardholderVerificationEMVOutput?.isVerifyPin ?: false
        }
        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        LogUtils.d("cardActionAnalysis $cardActionAnalysis")
        // True only for ARQC, so it is false in the TC and AAC branches below and also whenever no
        // risk decision exists.
        val isOnlineAuthorisationRequested = cardActionAnalysis == CardActionAnalysis.ARQC
        when (cardActionAnalysis) {
            CardActionAnalysis.TC -> {
                // When no offline output exists, completionInput is not set here, and the null
                // check below ends the flow.
                val offLineOutput = offlineTransactionOutput
                if (offLineOutput != null) {
                    // The host index comes from the offline input, not from selectedHostIndex, and
                    // a missing index ends the flow.
                    val hostIndex = offlineTransactionInput?.hostIndex ?: return Step.END_FLOW

                    if (offLineOutput.isSuccess()) {
                        completionInput = CompletionInput(
                            isUnableToGoOnline = true,
                            hostIndex = hostIndex,
                            transaction = offLineOutput.toData(),
                            isUnableReceivedResponse = true,
                            entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                            cvmAction = cardholderVerificationEMVOutput?.cvm,
                            appPreferredName = workflowInput.appPreferredName,
                            isVerifyPin = isVerifyPin,
                            isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                        )
                    } else {
                        // When offline processing failed, completion falls back to the prepared
                        // host transaction that the offline input carried.
                        offlineTransactionInput?.let {
                            completionInput = CompletionInput(
                                isUnableToGoOnline = true,
                                hostIndex = hostIndex,
                                transaction = it.hostTransaction,
                                isUnableReceivedResponse = true,
                                entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                                cvmAction = cardholderVerificationEMVOutput?.cvm,
                                appPreferredName = workflowInput.appPreferredName,
                                isVerifyPin = isVerifyPin,
                                isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                            )
                        }
                    }

                }
            }

            CardActionAnalysis.AAC -> {
                // If host preparation left no transaction, a bare transaction with type SALE is
                // used so that completion still has one.
                completionInput = CompletionInput(
                    isUnableToGoOnline = true,
                    hostIndex = selectedHostIndex,
                    transaction = hostTransactionPreparationOutput?.transaction
                        ?: Transaction(transactionType = TransactionType.SALE.name),
                    isUnableReceivedResponse = false,
                    isOfflineApproved = true,
                    entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                    cvmAction = cardholderVerificationEMVOutput?.cvm,
                    appPreferredName = workflowInput.appPreferredName,
                    isVerifyPin = isVerifyPin,
                    isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                )
            }

            else -> {
                // Matches only when the response status equals a TransactionStatus built with
                // isDeclined = true; a match implies data is non-null, which the !! below depends
                // on.
                val aacInLine = onlineProcessingOutput?.data?.txnStatus
                if (aacInLine == TransactionStatus(isDeclined = true)) {
                    completionInput = CompletionInput(
                        isUnableToGoOnline = true,
                        hostIndex = selectedHostIndex,
                        transaction = onlineProcessingOutput?.data!!,
                        isUnableReceivedResponse = true,
                        isDeniedByCardAnalysis = true,
                        entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                        cvmAction = cardholderVerificationEMVOutput?.cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isVerifyPin = isVerifyPin,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                    )
                } else {
                    val onlineOutput = onlineProcessingOutput
                    if (onlineOutput != null) {
                        // Both flags are derived from the online error code, so a response that
                        // never arrived is passed to completion as unable to receive, not as
                        // declined by card analysis.
                        val softwareErrorFlag = HostCommunicationHelper.isUnableSendToHost(onlineOutput.errorCode)
                        val isUnableToReceiveFlag = HostCommunicationHelper.isUnableToReceiveResponse(onlineOutput.errorCode)
                        completionInput = CompletionInput(
                            isUnableToGoOnline = softwareErrorFlag,
                            hostIndex = selectedHostIndex,
                            transaction = onlineOutput.data,
                            isUnableReceivedResponse = isUnableToReceiveFlag,
                            entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                            cvmAction = cardholderVerificationEMVOutput?.cvm,
                            appPreferredName = workflowInput.appPreferredName,
                            isVerifyPin = isVerifyPin,
                            isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                        )
                    }
                }
            }
        }

        // The flow ends when no branch above produced a completion input, for example TC without
        // offline output.
        val input = completionInput ?: return Step.END_FLOW
        // On the right-hand side, cardActionAnalysis is the local read from riskManagementStepsOutput
        // above, because a local takes precedence over a member of the with receiver. The risk
        // decision is copied onto the completion input after construction.
        with(input) {
            this.cardActionAnalysis = cardActionAnalysis
        }
        val result = completionStep.execute(input)
        // FALL_FORWARD_NEEDED records a NEED_FALL_FORWARD output with no transaction, which
        // execute returns. NEED_EXECUTE_ISSUER_SCRIPT goes to the restart step. Other errors leave
        // completionOutput null, so getTransaction reports the completion input's transaction as
        // declined.
        return if (result.isError()) {
            val errorCode = result.toError().errorCode
            when (errorCode) {
                CompleteErrorCode.FALL_FORWARD_NEEDED.errorCode -> {
                    transactionLogicOutput = TransactionLogicOutput(
                        TransactionLogicWorkflowResult.NEED_FALL_FORWARD,
                        null
                    )
                    Step.END_FLOW
                }
                CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode -> {
                    Step.RESTART_TRANSACTION
                }
                else -> Step.END_FLOW
            }
        } else {
            // Only success is stored here, which getTransaction then reports with an approved
            // status.
            completionOutput = result
            Step.END_FLOW
        }
    }

    /**
     * For this workflow a restart only logs and ends the flow, so an issuer-script request is not
     * acted on here.
     */
    private fun performRestartTransactionStep(): Step {
        // FOR CASH WORKFLOW
        Logger.e("perform Restart Transaction Step for CASH workflow")
        return Step.END_FLOW
    }

    /**
     * Runs the end-flow steps with the entry mode, ignores their result, and always exits the loop
     * afterwards.
     */
    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {

        val endFlowInput =
            EndFlowInput(
                entryMode = workflowInput.entryMode
            )
        endFlowSteps.execute(endFlowInput)
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    /**
     * Reports the transaction of the furthest stage that ran, as a copy with txnStatus replaced.
     * Only a stored completion result is marked approved; every other source is marked declined.
     * For example, after online success and a completion error, the completion input's transaction
     * is returned as declined. The result is null when no stage reached host preparation.
     */
    private fun getTransaction(): Transaction? {
        return when {
            completionOutput != null && completionOutput?.isError() == true -> {
                completionInput?.transaction?.copy(
                    txnStatus = TransactionStatus(isDeclined = true)
                )
            }
            completionOutput != null -> completionOutput?.toData()?.copy(
                txnStatus = TransactionStatus(isApproved = true)
            )
            completionInput != null -> completionInput?.transaction?.copy(
                txnStatus = TransactionStatus(isDeclined = true)
            )
            onlineProcessingOutput != null -> onlineProcessingOutput?.data?.copy(
                txnStatus = TransactionStatus(isDeclined = true)
            )
            onlineProcessingInput != null -> onlineProcessingInput?.requestTransaction?.copy(
                txnStatus = TransactionStatus(isDeclined = true)
            )
            hostTransactionPreparationOutput != null -> hostTransactionPreparationOutput?.transaction?.copy(
                txnStatus = TransactionStatus(isDeclined = true)
            )
            else -> null
        }
    }

    companion object {
        /**
         * A sentinel for when the workflow input carries no selected host index.
         */
        private const val INVALID_ACQUIRER_INDEX = -1
    }
}
