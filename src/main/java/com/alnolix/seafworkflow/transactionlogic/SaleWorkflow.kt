/*
 * Runs a card sale as a step loop: execute starts at transaction validation and calls the handler
 * for the current Step, which runs one injected step object, stores its input or output in the
 * fields below and returns the next Step. Chip and contactless sales go through EMV cardholder
 * verification, risk management and ICC data preparation before host transaction preparation.
 * Manual, magstripe and fallback sales go from magnetic verification straight to host preparation.
 * The card action analysis then picks online, offline or direct completion, and every route leaves
 * through the end-flow step. Handlers share the stored fields, and execute resets only
 * selectedHostIndex.
 */
package com.alnolix.seafworkflow.transactionlogic

import com.alnolix.ingp.emv.EmvError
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
 * Holds one collaborator per workflow step; the class adds the ordering between them and the
 * hand-off of each step's output to later steps through its mutable fields.
 */
internal class SaleWorkflow(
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

    companion object {
        /**
         * Sentinel used when the input carries no host index; cardholder verification ends the
         * flow in that case, so the sentinel never reaches a step input built after it.
         */
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }

    // region steps inputs

    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    /**
     * Set only for MANUAL, MAGSTRIPE and FALLBACK entry; the EMV input field is set for the chip
     * and contactless modes, so at most one of the two is filled in a run.
     */
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null

    /**
     * Kept after the offline step so completion can read its host index; it is built from
     * selectedHostIndex and the prepared host transaction.
     */
    private var offlineTransactionInput: OfflineProcessingInput? = null
    /**
     * Built by one of the completion branches; getTransaction falls back to its transaction when
     * completion fails or returns an error, marking it with TransactionStatus(null, true).
     */
    private var completionInput: CompletionInput? = null
    /**
     * Kept so getTransaction can return the request transaction when online processing ended
     * without usable output.
     */
    private var onlineProcessingInput: OnlineProcessingInput? = null

    // endregion

    // region steps outputs

    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null

    /**
     * Assigned only when the offline step succeeds, because an error returns END_FLOW before the
     * assignment; completion's TC branch does nothing while this is null.
     */
    private var offlineTransactionOutput: Result<Transaction>? = null
    /**
     * Assigned only when the completion step succeeds; getTransaction checks it first and returns
     * its data with TransactionStatus(true).
     */
    private var completionOutput: Result<Transaction>? = null
    /**
     * Set only for the card-retry case after EMV verification and the fall-forward case after
     * completion; when set, execute returns it as is instead of building a FINISH result.
     */
    private var transactionLogicOutput: TransactionLogicOutput? = null
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    /**
     * Filled only on the EMV path; its cardActionAnalysis routes host preparation, ICC data
     * preparation and completion, and it stays null for magnetic sales.
     */
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null
    /**
     * Read by host transaction preparation; stays null when risk management chose neither TC nor
     * ARQC or the entry mode is not a chip or contactless one.
     */
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null
    /**
     * Its transaction is the request that online and offline processing send and the fallback
     * transaction for completion and getTransaction.
     */
    private var hostTransactionPreparationOutput: HostTransactionPreparationOutput? = null

    // endregion

    // region internal variables
    private var selectedHostIndex: Int = DEFAULT_INVALID_HOST_INDEX
    // endregion

    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        // Copied once so later handlers can use a non-null Int; a null index maps to -1 here and
        // is rejected in cardholder verification.
        selectedHostIndex = workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX

        // Every run starts with validation; no handler returns TRANSACTION_VALIDATION, so it runs
        // once per call.
        var step: Step? = Step.TRANSACTION_VALIDATION
        // The loop stops only when a handler's result hits the else branch, which end flow does by
        // returning EXIT_TRANSACTION_LOGIC_FLOW. A contact ARQC sale, for example, goes
        // validation, verification, risk management, ICC data, host preparation, online,
        // completion, end flow, exit.
        while (step != null) {
            Logger.d("Step = $step")
            step = when (step) {
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)
                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)
                Step.RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)
                Step.ICC_DATA_PREPARATION -> performIccDataPreparationStep(workflowInput)
                Step.HOST_TRANSACTION_PREPARATION -> performHostTransactionPreparation(workflowInput)
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                Step.OFFLINE_TRANSACTION -> performOfflineTransactionSteps(workflowInput)
                Step.COMPLETION -> performCompletionStep(workflowInput)
                // Restart takes no input because it only logs and moves to end flow.
                Step.RESTART_TRANSACTION -> performRestartTransactionStep()
                Step.END_FLOW -> performEndFlowStep(workflowInput)
                else -> null
            }
        }

        // A step-set result (card retry or fall-forward) wins; otherwise the result is FINISH with
        // the transaction picked by getTransaction from whatever the run reached.
        return transactionLogicOutput ?: TransactionLogicOutput(
            TransactionLogicWorkflowResult.FINISH,
            getTransaction()
        )
    }

    /**
     * Combines the raw input with both verification outputs and the ICC data; the verification
     * output for the unused path is null and is passed along as such.
     */
    private suspend fun performHostTransactionPreparation(workflowInput: TransactionLogicInput): Step {
        val hostTransPreparationInput = HostTransactionPreparationInput(
            workflowInput,
            cardholderVerificationMagneticOutput,
            cardholderVerificationEMVOutput,
            iccDataPreparationOutput
        )
        // Each preparation result is awaited before routing, because the online and offline
        // handlers need the prepared transaction.
        val result = transactionPreparationStep.execute(hostTransPreparationInput)
        return if (result.isSuccess()) {
            hostTransactionPreparationOutput = result.toData()
            // Chip and contactless modes route by card action analysis; every other mode,
            // including a null entry mode, goes online. A CONTACT sale with TC goes offline, with
            // ARQC goes online.
            when (workflowInput.entryMode) {
                EntryMode.FALL_FORWARD, EntryMode.CLESS_EMV, EntryMode.CLESS_MSD, EntryMode.CONTACT -> {
                    // AAC or a missing analysis goes directly to completion, which handles the
                    // terminal decline without any host exchange.
                    when (riskManagementStepsOutput?.cardActionAnalysis) {
                        CardActionAnalysis.ARQC -> Step.ONLINE_PROCESSING
                        CardActionAnalysis.TC -> Step.OFFLINE_TRANSACTION
                        else -> Step.COMPLETION
                    }
                }
                else -> Step.ONLINE_PROCESSING
            }
        } else {
            // A failed preparation skips online, offline and completion, so getTransaction finds
            // no prepared transaction and the output carries a null transaction unless earlier
            // state exists.
            Logger.e("Cannot create the transaction data")
            Step.END_FLOW
        }
    }

    /**
     * Only the success or failure of validation is used; the success data is discarded.
     */
    private suspend fun performTransactionValidation(workflowInput: TransactionLogicInput): Step {
        // The host index is passed raw and may still be null here; the null check happens in the
        // next step.
        val transactionValidationInput = TransactionValidationInput(
            workflowInput.pan,
            workflowInput.merchantId,
            workflowInput.selectedHostIndex,
            workflowInput.transactionType
        )
        val transactionValidationResult = transactionValidationStep.execute(transactionValidationInput)
        return when (transactionValidationResult) {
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
     * The SEAF Engine calls back the POS with an attempt to process the transaction
     * outside the TCP/IP connection (i.e Offline Transaction). The POS may either accept or
     * decline.
     */
    private suspend fun performOfflineTransactionSteps(workflowInput: TransactionLogicInput): Step {
        // The offline step needs the prepared host transaction; the workflow input's host index is
        // checked, while the copied field is what is passed on.
        val transaction = hostTransactionPreparationOutput?.transaction
        if (workflowInput.selectedHostIndex == null || transaction == null) {
            Logger.e("RefundWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        // The input is stored before running so completion can read the host index from it later.
        offlineTransactionInput =
            OfflineProcessingInput(selectedHostIndex, transaction)
        // The elvis is needed because a mutable property cannot be smart-cast, even though it was
        // just assigned a non-null value.
        val output = offlineTransactionStep.execute(offlineTransactionInput ?: return Step.END_FLOW)
        // On error the output is not stored and completion is skipped, so the run ends through end
        // flow with the prepared transaction as fallback.
        if (output.isError()) {
            return Step.END_FLOW
        }
        offlineTransactionOutput = output
        return Step.COMPLETION
    }

    /**
     * Checks the amount, host and currency first because both verification paths need them, then
     * dispatches on entry mode.
     */
    private suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {
        val totalAmount = workflowInput.totalAmount
        val selectedHostIndex = workflowInput.selectedHostIndex
        val indexOfSelectedCurrency = workflowInput.indexOfSelectedCurrency
        // Any missing value ends the flow before a verification step runs, so no verification
        // output is stored.
        if (totalAmount == null || selectedHostIndex == null || indexOfSelectedCurrency == null) {
            Logger.e("SaleWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }
        val entryMode = workflowInput.entryMode
        Logger.d("entryMode: $entryMode")
        if (entryMode == null) {
            return Step.END_FLOW
        }
        when (entryMode) {
            // The EMV path needs the AID and first CVM action; a missing card scheme or PAN also
            // ends the flow through the returns inside the argument list, before the input is
            // assigned.
            EntryMode.CLESS_EMV, EntryMode.CLESS_MSD, EntryMode.CONTACT -> {
                val applicationId = workflowInput.aid
                val firstCvmAction = workflowInput.firstCvmAction
                if (applicationId == null || firstCvmAction == null) {
                    return Step.END_FLOW
                }
                cardholderVerificationEMVInput = CardholderVerificationEMVInput(
                    entryMode = entryMode,
                    aid = applicationId,
                    firstCvmAction = firstCvmAction,
                    totalAmount = totalAmount,
                    transactionType = TransactionType.SALE,
                    cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW,
                    primaryAccountNumber = workflowInput.pan ?: return Step.END_FLOW,
                    hostIndex = this.selectedHostIndex.toLong(),
                    filteredAcquirerList = workflowInput.filteredAcquirerList
                )
                // The freshly built input is passed explicitly, so the default parameter value is
                // not used here.
                return performCardholderVerificationEMVStep(cardholderVerificationEMVInput)
            }

            // The magnetic path also needs the PAN and is the only one that uses the currency
            // index.
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK -> {
                cardholderVerificationMagneticInput = CardholderVerificationMagneticInput(
                    primaryAccountNumber = workflowInput.pan ?: return Step.END_FLOW,
                    hostIndex = this.selectedHostIndex.toLong(),
                    currencyIndex = indexOfSelectedCurrency.toLong(),
                    totalAmount = totalAmount,
                    transactionType = TransactionType.SALE,
                    entryMode = entryMode
                )
                // Magnetic success goes to host preparation, bypassing risk management and ICC
                // data preparation.
                return performCardholderVerificationMagneticStep(cardholderVerificationMagneticInput)
            }
            else -> {
                // Any other mode, FALL_FORWARD included, ends the flow at this point.
                return Step.END_FLOW
            }
        }
    }

    /**
     * Uses the prepared transaction as the request; selectedHostIndex is the copied field, equal
     * to the input value once the null check passes.
     */
    private suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        val requestTransaction = hostTransactionPreparationOutput?.transaction
        if (workflowInput.selectedHostIndex == null || requestTransaction == null) {
            Logger.e("SaleWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }
        onlineProcessingInput =
            OnlineProcessingInput(selectedHostIndex, requestTransaction)
        // The elvis again covers the non-smart-castable property; it cannot trigger because the
        // value was just set.
        val onlineProcessingResult = onlineProcessingSteps.execute(onlineProcessingInput ?: return Step.COMPLETION)
        // Output is stored before routing, so even when the error code ends the flow,
        // getTransaction can still return the received data.
        return if (onlineProcessingResult is Result.Success) {
            Logger.d("online processing success")
            val data = onlineProcessingResult.toData()
            onlineProcessingOutput = data
            Logger.d("errorcode: ${data?.errorCode}")
            when (data?.errorCode) {
                // Not receiving a response still goes to completion, where the helper checks on
                // the error code decide the unable-to-go-online and reversal flags.
                OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode -> Step.COMPLETION
                // These connection, advice, reversal and batch codes end the flow without a
                // completion call.
                OnlineErrorCode.COMMUNICATION_ERROR.errorCode,
                OnlineErrorCode.NO_INTERNET.errorCode,
                OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode,
                OnlineErrorCode.DO_REVERSAL_FAILED.errorCode,
                OnlineErrorCode.BATCH_LOCKED.errorCode -> Step.END_FLOW
                else -> {
                    // Any other code, or null data, goes to completion.
                    Step.COMPLETION
                }
            }
        } else {
            Logger.d("online processing result $onlineProcessingResult")
            // A failed online result is not stored, so getTransaction falls back to the request
            // transaction from onlineProcessingInput.
            Step.END_FLOW
        }
    }

    /**
     * The SEAF Engine attempts to process the transaction: runs the risk management and
     * chooses the next step from the card action analysis.
     */
    private suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        // Reached only after EMV verification succeeds; both values are checked because the risk
        // management input requires them non-null.
        val entryMode = workflowInput.entryMode
        val scheme = workflowInput.cardScheme

        if (entryMode == null || scheme == null) {
            Logger.e("SaleWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        val riskManagementInput = RiskManagementInput(
            entryMode = entryMode,
            cardScheme = scheme
        )
        val result = riskManagementSteps.execute(riskManagementInput)
        return when (result) {
            is Result.Error -> {
                Step.END_FLOW
            }

            is Result.Success -> {
                // The output is stored before routing because host preparation and completion read
                // its card action analysis later.
                riskManagementStepsOutput = result.toData()
                // TC and ARQC need ICC data for the host message; AAC or any other result goes
                // straight to host preparation with iccDataPreparationOutput left null.
                when {
                    riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.TC ||
                            riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.ARQC -> Step.ICC_DATA_PREPARATION

                    else -> Step.HOST_TRANSACTION_PREPARATION
                }
            }
        }
    }

    /**
     * Runs without suspending; a missing entry mode skips ICC data and continues to host
     * preparation.
     */
    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput): Step {
        val entryMode = workflowInput.entryMode ?: return Step.HOST_TRANSACTION_PREPARATION

        // Only chip and contactless modes have ICC data; the other modes continue without it.
        return if (entryMode == EntryMode.FALL_FORWARD
            || entryMode == EntryMode.CLESS_EMV
            || entryMode == EntryMode.CLESS_MSD
            || entryMode == EntryMode.CONTACT) {

            // A missing scheme here ends the flow, unlike a missing entry mode above, because the
            // tag list depends on the scheme.
            val scheme = workflowInput.cardScheme ?: return Step.END_FLOW
            // The required EMV tags depend on both scheme and entry mode; a null or empty list
            // ends the flow.
            val iccDataList =
                SeafEmvRequiredTags.getListTagForEmvData(scheme, entryMode)
            // A null analysis also ends the flow, because the preparation input needs it.
            val cardActionAnalysis =
                riskManagementStepsOutput?.cardActionAnalysis

            if (iccDataList.isNullOrEmpty() || cardActionAnalysis == null) {
                Step.END_FLOW
            } else {
                val iccDataPreparationInput =
                    IccDataPreparationInput(
                        emvTags = iccDataList,
                        cardActionAnalysis = cardActionAnalysis
                    )
                // Whatever the preparation returns is stored without a check and passed to host
                // preparation.
                iccDataPreparationOutput =
                    seafIccDataPreparationSteps.execute(iccDataPreparationInput)
                Step.HOST_TRANSACTION_PREPARATION
            }

        } else {
            // Other modes go on to host preparation with no ICC data.
            Step.HOST_TRANSACTION_PREPARATION
        }
    }

    /**
     * Builds one completion input from the stored step outputs according to the card action
     * analysis, runs completion and maps its errors to the next step.
     */
    private suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        // region Cardholder verification Step
        Logger.d("onlineProcessingOutput: $onlineProcessingOutput \nonlineProcessingInput: $onlineProcessingInput \nriskManagementOutput: $riskManagementStepsOutput")
        // PIN verification is read from the magnetic output for MANUAL, MAGSTRIPE and FALLBACK and
        // from the EMV output otherwise; a null output yields false.
        val isVerifyPin: Boolean = if (workflowInput.entryMode in listOf(
                EntryMode.MANUAL,
                EntryMode.MAGSTRIPE,
                EntryMode.FALLBACK
            )) {
            cardholderVerificationMagneticOutput?.isVerifyPin
        } else {
            cardholderVerificationEMVOutput?.isVerifyPin
        } ?: false
        // endregion

        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis

        // region Complete Step
        Logger.d("cardActionAnalysis $cardActionAnalysis")
        // True only for ARQC, so the TC, AAC and magnetic (null analysis) cases all pass false.
        val isOnlineAuthorisationRequested = cardActionAnalysis == CardActionAnalysis.ARQC

        // TC, AAC and every other value, including the null analysis of magnetic sales, each build
        // their completion input differently.
        when (cardActionAnalysis) {
                CardActionAnalysis.TC -> {

                    // Without a stored offline result no input is built here and the null check
                    // below ends the flow.
                    offlineTransactionOutput?.let {

                        // The host index comes from the stored offline input; without it the flow
                        // ends.
                        val hostIndex = offlineTransactionInput?.hostIndex ?: return Step.END_FLOW

                        if (it.isSuccess()) {
                            // offline transaction approved
                            val txnData = it.toData()
                            // Marks an offline approval: unable to go online and offline approved,
                            // with the transaction from the offline result.
                            completionInput = CompletionInput(
                                isUnableToGoOnline = true,
                                hostIndex = hostIndex,
                                transaction = txnData,
                                isOfflineApproved = true,
                                entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                                cvmAction = cardholderVerificationEMVOutput?.cvm,
                                appPreferredName = workflowInput.appPreferredName,
                                isVerifyPin = isVerifyPin,
                                isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                            )
                        } else {
                            // offline transaction failed
                            offlineTransactionInput?.let { offLineInput ->
                                val txnData = offLineInput.hostTransaction

                                completionInput = CompletionInput(
                                    isUnableToGoOnline = true,
                                    hostIndex = hostIndex,
                                    transaction = txnData,
                                    isOfflineApproved = true,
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

                // AAC reaches completion directly from host preparation; if preparation stored no
                // transaction, a bare SALE transaction stands in.
                CardActionAnalysis.AAC -> { // Terminal Decline
                    // The host index here is the field copied in execute, not an offline input.
                    val hostIndex = selectedHostIndex
                    val txnData =
                        hostTransactionPreparationOutput?.transaction ?: Transaction(
                            transactionType = TransactionType.SALE.name
                        )
                    // Flags the decline as coming from card analysis and never offline approved.
                    completionInput = CompletionInput(
                        isUnableToGoOnline = true,
                        hostIndex = hostIndex,
                        transaction = txnData,
                        isOfflineApproved = false,
                        isDeniedByCardAnalysis = true,
                        entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                        cvmAction = cardholderVerificationEMVOutput?.cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isVerifyPin = isVerifyPin,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                    )
                }

                else -> {
                    // 1. In case of Sale Offline notify(Need reversal is true)
                    if (onlineProcessingOutput?.data?.txnStatus == TransactionStatus(isApproved = true)) {

                        // The approved branch relies on the equality check above.
                        val hostIndex = selectedHostIndex

                        // The non-null assertion holds because the comparison above only matches
                        // when data and its status are non-null.
                        val txnData = onlineProcessingOutput?.data!!
                        // An approved online response is marked unable to go online, offline
                        // approved and unable to receive a response.
                        completionInput = CompletionInput(
                            isUnableToGoOnline = true,
                            hostIndex = hostIndex,
                            transaction = txnData,
                            isOfflineApproved = true,
                            isUnableReceivedResponse = true,
                            entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                            cvmAction = cardholderVerificationEMVOutput?.cvm,
                            appPreferredName = workflowInput.appPreferredName,
                            isVerifyPin = isVerifyPin,
                            isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                        )
                    } else { // 2. Unable to send the data to the host. Transaction failed
                        // With no stored online output, no input is built and the null check below
                        // ends the flow.
                        onlineProcessingOutput?.let {

                            // Both flags come from the helper checks on the online error code
                            // rather than fixed values.
                            val shouldReturnResultToHost =
                                HostCommunicationHelper.isUnableSendToHost(it.errorCode)
                            // The host index is again the field copied in execute.
                            val hostIndex = selectedHostIndex

                            // The transaction is the received data, which may be null.
                            val txnData = it.data
                            val needReversal =
                                HostCommunicationHelper.isUnableToReceiveResponse(it.errorCode)
                            // This branch never marks offline approval; the two helper results set
                            // the unable-to-go-online and reversal flags.
                            completionInput = CompletionInput(
                                isUnableToGoOnline = shouldReturnResultToHost,
                                hostIndex = hostIndex,
                                transaction = txnData,
                                isOfflineApproved = false,
                                isUnableReceivedResponse = needReversal,
                                isVerifyPin = isVerifyPin,
                                entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                                cvmAction = cardholderVerificationEMVOutput?.cvm,
                                appPreferredName = workflowInput.appPreferredName,
                                isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                            )
                        }
                    }
                }
            }

            // endregion

            val completionInput = this.completionInput ?: return Step.END_FLOW
            // The analysis is assigned after construction, so every branch passes the same value;
            // the input must allow this property to be set.
            completionInput.cardActionAnalysis = cardActionAnalysis

            // Runs once per flow; its result decides between end flow, restart and a fall-forward
            // result.
            val completionStepResult = completionStep.execute(completionInput)
            // Only an error changes the outcome; success just stores the result for
            // getTransaction.
            return if (completionStepResult.isError()) {
                // The error code picks one of three reactions; unlisted codes end the flow with
                // completionOutput left null.
                when (completionStepResult.toError().errorCode) {
                    CompleteErrorCode.FALL_FORWARD_NEEDED.errorCode -> {
                        // Fall-forward is reported with a null transaction, and execute returns
                        // this output without calling getTransaction.
                        transactionLogicOutput = TransactionLogicOutput(
                            transactionResult = TransactionLogicWorkflowResult.NEED_FALL_FORWARD,
                            transaction = null
                        )
                        Step.END_FLOW
                    }

                    // An issuer script request moves to restart, which in this workflow only logs
                    // and goes on to end flow.
                    CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode -> {
                        Step.RESTART_TRANSACTION
                    }

                    else -> {
                        Step.END_FLOW
                    }
                }
            } else {
                // Stored so getTransaction returns the completed data marked with
                // TransactionStatus(true).
                completionOutput = completionStepResult
                Step.END_FLOW
            }
    }

    /**
     * No retry happens here; the step logs and ends the flow.
     */
    private fun performRestartTransactionStep(): Step {
        Logger.e("perform Restart Transaction Step for sale workflow")
        return Step.END_FLOW
    }

    /**
     * Runs the end-flow steps for the entry mode and returns the exit step, which the loop in
     * execute maps to null.
     */
    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        val endFlowInput = EndFlowInput(
            entryMode = workflowInput.entryMode
        )
        // The end-flow result is not checked, so every run reaches the exit step.
        endFlowSteps.execute(endFlowInput)
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    /**
     * This function performs the execution of the ** CARDHOLDER VERIFICATION MAGNETIC ** steps.
     *
     * @param input The input data needed for the cardholder verification
     *
     * @return Next iteration of the workflow to execute
     */
    private suspend fun performCardholderVerificationMagneticStep(input: CardholderVerificationMagneticInput? = cardholderVerificationMagneticInput): Step {
        // ------ input check ------
        if (input == null) {
            // The caller passes a freshly built input, so this branch guards only the nullable
            // parameter type.
            Logger.d("Input cardholder verification magnetic is NULL")
            return Step.END_FLOW
        }
        // Success stores the output for host preparation and completion; errors are logged and end
        // the flow.
        return when (val result = cardholderVerificationMagneticSteps.execute(input)) {
            is Result.Success -> {
                // -------- Success --------
                cardholderVerificationMagneticOutput = result.data

                // Skips risk management, so riskManagementStepsOutput stays null and completion
                // takes its default branch.
                Step.HOST_TRANSACTION_PREPARATION
            }

            is Result.Error -> {
                // -------- Error --------
                Logger.e(result.toString())

                Step.END_FLOW
            }
        }
    }

    /**
    This function performs the execution of the ** CARDHOLDER VERIFICATION EMV ** steps.

    @param input The input data needed for the cardholder verification

    @return Next iteration of the workflow to execute
     */
    private suspend fun performCardholderVerificationEMVStep(input: CardholderVerificationEMVInput? = cardholderVerificationEMVInput): Step {
        // ------ input check ------
        if (input == null) {
            // As in the magnetic case, this guards only the nullable parameter type.
            Logger.d("Input cardholder verification EMV is NULL")
            return Step.END_FLOW
        }
        // Success stores the output, whose CVM and PIN flag completion reads later, and moves to
        // risk management.
        return when (val result = cardholderVerificationEMVSteps.execute(input)) {
            is Result.Success -> {
                // -------- Success --------
                cardholderVerificationEMVOutput = result.data

                Step.RISK_MANAGEMENT
            }

            is Result.Error -> {
                // -------- Error --------
                Logger.e(result.toString())
                val error = result.toError()
                // The error code is compared with the enum ordinal; a match sets a card-retry
                // result, while any other error ends the flow with the default result.
                return if (error.errorCode == EmvError.EXECUTE_CDCVM_FAIL.ordinal) {
                    transactionLogicOutput = TransactionLogicOutput(
                        transactionResult = TransactionLogicWorkflowResult.NEED_RETRY_PRESENT_CARD, transaction = null)
                    Step.END_FLOW
                } else {
                    Step.END_FLOW
                }
            }
        }
    }

    // region internal functions

    private fun getTransaction(): Transaction? {
        // Picks the latest stage that left a transaction: completion output, completion input,
        // online output, online input, then the prepared transaction.
        return when {
            // A stored completion output returns its data with TransactionStatus(true); the error
            // branch returns the input transaction with TransactionStatus(null, true) instead.
            completionOutput != null -> when (completionOutput?.isError()!!) {
                true -> completionInput?.transaction?.copy(
                    txnStatus = TransactionStatus(null, true)
                )

                else -> completionOutput!!.toData()?.copy(
                    txnStatus = TransactionStatus(true)
                )
            }
            // Completion ran but stored no output, so the input transaction is returned with
            // TransactionStatus(null, true).
            completionInput != null ->
                completionInput!!.transaction?.copy(
                    txnStatus = TransactionStatus(null, true)
                )
            // Online processing produced output but completion was not reached; its data may be
            // null.
            onlineProcessingOutput != null -> onlineProcessingOutput!!.data?.copy(
                txnStatus = TransactionStatus(null, true)
            )
            // The request transaction is non-null here, so it is always returned with the status
            // changed.
            onlineProcessingInput != null -> onlineProcessingInput!!.requestTransaction.copy(
                txnStatus = TransactionStatus(null, true)
            )
            // Only host preparation was reached; a run that ended earlier, such as a failed
            // validation, returns null.
            hostTransactionPreparationOutput?.transaction != null -> hostTransactionPreparationOutput?.transaction!!.copy(
                txnStatus = TransactionStatus(null, true)
            )

            else -> null
        }
    }

    // endregion
}
