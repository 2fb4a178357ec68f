/*
 * Runs a balance inquiry as a state machine in which each step method does its work and returns
 * the next Step, until the loop in execute gets null. Chip entry modes go through cardholder
 * verification, risk management, ICC data preparation, host transaction preparation and online
 * processing, while manual, magstripe and fallback modes skip straight from verification to host
 * preparation. A successful online reply leads to the balance display, and declines or receive
 * failures lead to completion. Steps pass data to one another only through the nullable input and
 * output fields, which resetData clears at the start of each run, so one execute call should
 * finish before the next begins on the same instance.
 */
package com.alnolix.seafworkflow.transactionlogic

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.Amount
import com.alnolix.seafworkflow.transactionlogic.steps.Step
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVInput
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVOutput
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVSteps
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.toOriginalType
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticInput
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticOutput
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticSteps
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.toOriginalType
import com.alnolix.seafworkflow.transactionlogic.steps.completion.CompletionInput
import com.alnolix.seafworkflow.transactionlogic.steps.completion.CompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationInput
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationOutput
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationStep
import com.alnolix.seafworkflow.transactionlogic.steps.iccdatapreparation.SeafIccDataPreparationSteps
import com.alnolix.seafworkflow.transactionlogic.steps.online.OnlineProcessingSteps
import com.alnolix.seafworkflow.transactionlogic.steps.transactionvalidation.TransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.transactionvalidation.io.TransactionValidationInput
import com.alnolix.seafworkflow.transactionlogic.steps.viewbalance.ViewBalanceStep
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.SeafEmvRequiredTags
import com.alnolix.seafworkflow.types.isTransactionResponseNOTMatching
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
import com.alnolix.workflow.transactionlogic.steps.balance.ViewBalanceInput
import com.alnolix.workflow.transactionlogic.steps.completion.CompleteErrorCode
import com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep.IccDataPreparationInput
import com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep.IccDataPreparationOutput
import com.alnolix.workflow.transactionlogic.steps.online.OnlineErrorCode
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingInput
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingOutput
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.RiskManagementInput
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.RiskManagementSteps
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.TerminalRiskManagementOutput
import com.alnolix.workflow.types.CardActionAnalysis
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.HostCommunicationHelper

/**
 * This workflow implements the BalanceInquiry flow
 *
 * The different steps are:
 *  transaction validation
 *  Cardholder verification
 *  if EMV, then risk management
 *  if EMV, then prepare tlv data for authorization
 *  create transaction object and send it to the host
 *  Completion
 *
 */
class BalanceWorkflow(
    private val transactionValidationStep: TransactionValidationStep,
    private val cardholderVerificationMagneticSteps: CardholderVerificationMagneticSteps,
    private val cardholderVerificationEMVSteps: CardholderVerificationEMVSteps,
    private val riskManagementSteps: RiskManagementSteps,
    private val iccDataPreparationSteps: SeafIccDataPreparationSteps,
    private val transactionPreparationStep: HostTransactionPreparationStep,
    private val onlineProcessingSteps: OnlineProcessingSteps,
    private val completionStep: CompletionStep,
    private val restartTransactionStep: RestartTransactionStep,
    private val endFlowSteps: EndFlowSteps,
    private val transactionCounter: TransactionCounter,
    private val remoteSdeProvider: RemoteSdeProvider,
    private val viewBalanceStep: ViewBalanceStep
) {

    // Inputs
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    /**
     * Keeps the host index used for the request, which the completion step reads back when it
     * builds its input from an online reply.
     */
    private var onlineProcessingInput: OnlineProcessingInput? = null
    private var viewBalanceInput: ViewBalanceInput? = null
    private var completionInput: CompletionInput? = null

    // Outputs
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null
    /**
     * The cardActionAnalysis held here decides the route in risk management, host preparation and
     * completion; it stays null on the magnetic path.
     */
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null
    private var hostTransactionPreparationOutput: HostTransactionPreparationOutput? = null
    /**
     * The data of this output is what execute returns, and online processing may replace it with a
     * copy whose errorCode is set to TRANSACTION_DECLINED.
     */
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null
    /**
     * Set only when the completion step succeeds; an error result leaves it null.
     */
    private var completionOutput: Result<Transaction>? = null

    /**
     * Field copy of the input's host index, used when building online, balance and card-declined
     * completion inputs.
     */
    private var selectedHostIndex: Int = DEFAULT_INVALID_HOST_INDEX

    companion object {
        /**
         * Marks that the input gave no host index; the cardholder verification step ends the flow
         * in that case, so later steps never run with this value.
         */
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }

    /**
     * Main logic for this workflow
     */
    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        // Clears the previous run's data so that, for example, completion cannot pick up an older
        // online reply.
        resetData()
        // Every run starts at validation; each step returns its successor, and the loop stops only
        // when a step yields null.
        var step: Step? = Step.TRANSACTION_VALIDATION
        selectedHostIndex = workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX
        while (step != null) {
            Logger.d("Step = $step")
            step = when (step) {
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)
                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)
                Step.RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)
                Step.ICC_DATA_PREPARATION -> performIccDataPreparationStep(workflowInput)
                Step.HOST_TRANSACTION_PREPARATION -> performHostTransactionPreparation(
                    workflowInput
                )
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                Step.VIEW_BALANCE -> performViewBalanceStep(workflowInput)
                Step.COMPLETION -> performCompletionStep(workflowInput)
                Step.RESTART_TRANSACTION -> performRestartTransactionStep()
                Step.END_FLOW -> performEndFlowStep(workflowInput)
                // Reached only from the end-flow step, so paths that end through END_FLOW run the
                // end-flow steps once before the loop stops.
                Step.EXIT_TRANSACTION_LOGIC_FLOW -> {
                    null
                }
                else -> null
            }
        }
        // The result is always FINISH; the transaction is null if online processing never stored
        // an output.
        return TransactionLogicOutput(
            transactionResult = TransactionLogicWorkflowResult.FINISH,
            onlineProcessingOutput?.data)
    }

    /**
     * Reset data from previous call
     */
    private fun resetData() {
        cardholderVerificationMagneticInput = null
        cardholderVerificationMagneticOutput = null
        cardholderVerificationEMVInput = null
        cardholderVerificationEMVOutput = null
        iccDataPreparationOutput = null
        riskManagementStepsOutput = null
        hostTransactionPreparationOutput = null
        onlineProcessingInput = null
        onlineProcessingOutput = null
        viewBalanceInput = null
        completionInput = null
        completionOutput = null
    }

    /**
     * Step : Host transaction preparation
     */
    private suspend fun performHostTransactionPreparation(workflowInput: TransactionLogicInput): Step {
        // Captures the fields once, so the input holds whichever verification outputs this run
        // produced; the ICC output is null on the magnetic path.
        val cvmOutput = cardholderVerificationMagneticOutput
        val cvmEMVOutput = cardholderVerificationEMVOutput
        val iccDataOutput = iccDataPreparationOutput
        val input = HostTransactionPreparationInput(
            workflowInput = workflowInput,
            cardholderVerificationMagneticOutput = cvmOutput,
            cardholderVerificationEMVOutput = cvmEMVOutput,
            iccDataPreparationOutput = iccDataOutput
        )
        val result = transactionPreparationStep.execute(input)
        // Any failure in building the host transaction ends the flow without sending anything.
        return if (result.isSuccess()) {
            hostTransactionPreparationOutput =
                result.toData()
            val entryMode = workflowInput.entryMode
            // Chip modes go online only when risk management asked for ARQC or TC; magnetic modes
            // and a null entry mode always go online.
            when (entryMode) {
                EntryMode.FALL_FORWARD,
                EntryMode.CLESS_EMV,
                EntryMode.CLESS_MSD,
                EntryMode.CONTACT -> {
                    val cardActionAnalysis =
                        riskManagementStepsOutput?.cardActionAnalysis
                    if (cardActionAnalysis == CardActionAnalysis.ARQC
                        || cardActionAnalysis == CardActionAnalysis.TC
                    ) {
                        Step.ONLINE_PROCESSING
                    } else {
                        Step.COMPLETION
                    }
                }
                else -> Step.ONLINE_PROCESSING
            }
        } else {
            Logger.e("Cannot create the transaction data")
            Step.END_FLOW
        }
    }

    /**
     * Step : Perform transaction validation
     */
    private suspend fun performTransactionValidation(workflowInput: TransactionLogicInput): Step {
        // Uses the raw nullable host index from the input rather than the field, so validation
        // sees null instead of the -1 default.
        val pan = workflowInput.pan
        val merchantId = workflowInput.merchantId
        val selectedHostIndex = workflowInput.selectedHostIndex
        val transactionType = workflowInput.transactionType

        val input = TransactionValidationInput(
            pan = pan,
            merchantId = merchantId,
            hostIndex = selectedHostIndex,
            transactionType = transactionType
        )
        // Any result other than Success, not only an error, ends the flow.
        return when (transactionValidationStep.execute(input)) {
            is Result.Success -> {
                Step.CARDHOLDER_VERIFICATION
            }
            else -> {
                Logger.w("Cannot validate the transaction")
                Step.END_FLOW
            }
        }
    }

    /**
     * Step : Perform cardHolderVerification
     */
    private suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {

        // All three values must be present even on the chip path, which does not use the currency
        // index; a missing one ends the flow before any card work.
        val totalAmount = workflowInput.totalAmount
        val selectedHostIndex = workflowInput.selectedHostIndex
        val indexOfSelectedCurrency = workflowInput.indexOfSelectedCurrency
        if (totalAmount == null || selectedHostIndex == null || indexOfSelectedCurrency == null) {
            Logger.e("Invalid Parameter!: totalAmount = $totalAmount selectedHostIndex1 = $selectedHostIndex indexOfSelectedCurrency = $indexOfSelectedCurrency")
            return Step.END_FLOW
        }

        val entryMode = workflowInput.entryMode
        Logger.d("entryMode: $entryMode")

        // FALL_FORWARD, a null entry mode and any mode not listed reach the else branch and end
        // the flow.
        when (entryMode) {
            EntryMode.CLESS_EMV,
            EntryMode.CLESS_MSD,
            EntryMode.CONTACT -> {
                // Each required chip value ends the flow if absent; the transaction type is fixed
                // to BALANCE_INQUIRY whatever the input says.
                val aid = workflowInput.aid ?: return Step.END_FLOW
                val firstCvmAction = workflowInput.firstCvmAction ?: return Step.END_FLOW
                val transactionType = TransactionType.BALANCE_INQUIRY
                val cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW
                val pan = workflowInput.pan ?: return Step.END_FLOW
                val hostIndex = selectedHostIndex.toLong()
                val availableAcquirerList = workflowInput.filteredAcquirerList
                val emvInput = CardholderVerificationEMVInput(
                    entryMode,
                    aid,
                    firstCvmAction,
                    totalAmount,
                    transactionType,
                    cardScheme,
                    pan,
                    hostIndex,
                    availableAcquirerList
                )
                // Stored so the verification method's default parameter and later steps see the
                // same input.
                cardholderVerificationEMVInput = emvInput
                return performCardholderVerificationEMVStep(emvInput)
            }
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK -> {
                val pan = workflowInput.pan ?: return Step.END_FLOW
                val hostIndex = selectedHostIndex.toLong()
                // The magnetic input needs the currency index as a Long, which the chip input does
                // not take.
                val currencyIndex = indexOfSelectedCurrency.toLong()
                val transactionType = TransactionType.BALANCE_INQUIRY
                val magneticInput = CardholderVerificationMagneticInput(
                    pan,
                    hostIndex,
                    currencyIndex,
                    totalAmount,
                    transactionType,
                    entryMode
                )
                cardholderVerificationMagneticInput = magneticInput
                // On success this path jumps straight to host preparation, skipping risk
                // management and ICC data preparation.
                return performCardholderVerificationMagneticStep(
                    magneticInput
                )
            }
            else -> return Step.END_FLOW
        }
    }

    /**
     * Step : Perform risk management
     */
    private suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        val entryModeInputParameter = workflowInput.entryMode
        val cardScheme = workflowInput.cardScheme
        // Both values are checked again here because the risk management input cannot take nulls.
        if (entryModeInputParameter == null || cardScheme == null) {
            Logger.e("Invalid Parameter!: entryMode = $entryModeInputParameter  cardScheme = $cardScheme");
            return Step.END_FLOW;
        }
        val inputData = RiskManagementInput(entryModeInputParameter, cardScheme)
        val outputStepData = riskManagementSteps.execute(inputData)
        // An Error result ends the flow; any other result is unwrapped and stored for the later
        // routing decisions.
        return if ((outputStepData as? Result.Error) != null) {
            Step.END_FLOW
        } else {
            riskManagementStepsOutput = outputStepData.toData()
            // TC and ARQC both need ICC data for the host; any other analysis, such as AAC or
            // null, goes straight to completion.
            when {
                riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.TC -> Step.ICC_DATA_PREPARATION
                riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.ARQC -> Step.ICC_DATA_PREPARATION
                else -> Step.COMPLETION
            }
        }
    }

    /**
     * Step : Perform IccDataPreparation
     */
    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput): Step {
        // A missing entry mode or a non-chip mode skips ICC data and goes on to host preparation
        // with a null ICC output.
        val entryMode = workflowInput.entryMode
            ?: return Step.HOST_TRANSACTION_PREPARATION
        if (entryMode != EntryMode.FALL_FORWARD
            && entryMode != EntryMode.CLESS_EMV
            && entryMode != EntryMode.CLESS_MSD
            && entryMode != EntryMode.CONTACT
        ) {
            return Step.HOST_TRANSACTION_PREPARATION
        }

        val cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW
        // The tag list depends on both scheme and entry mode; a null or empty list ends the flow,
        // as does a missing card action analysis.
        val requiredTags = SeafEmvRequiredTags.getListTagForEmvData(cardScheme, entryMode)
        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        return if (!requiredTags.isNullOrEmpty() && cardActionAnalysis != null) {
            val inputData = IccDataPreparationInput(requiredTags, cardActionAnalysis)
            // The step's result is stored as returned, with no success check, and the flow always
            // moves on to host preparation.
            iccDataPreparationOutput = iccDataPreparationSteps.execute(
                inputData
            )
            Step.HOST_TRANSACTION_PREPARATION
        } else {
            Step.END_FLOW
        }
    }

    /**
     * Step : Perform Step ViewBalance
     */
    private suspend fun performViewBalanceStep(workflowInput: TransactionLogicInput): Step {

        val totalAmount = workflowInput.totalAmount
        // The host amount comes from the reply's extended data; if the extended data is not an
        // ExtendedData, or the amount is absent, this is null and the flow ends below.
        val hostResponseAmount =
            (onlineProcessingOutput?.data?.extData as? ExtendedData)?.hostResponseAmount
                ?.toLong()

        Logger.d("onlineProcessingOutput : $onlineProcessingOutput, totalAmount: $totalAmount, hostResponseAmount: $hostResponseAmount")
        val onlineProcessingOutput = onlineProcessingOutput
            ?: return Step.END_FLOW

        val revisedHostResponseAmount = hostResponseAmount
            ?: return Step.END_FLOW

        val revisedTotalAmount = totalAmount
            ?: return Step.END_FLOW

        // Builds the shown balance from the host's raw value with the decimal shift and currency
        // of the requested total amount, so both amounts share one currency and scale.
        val responseAmount =
            Amount(revisedHostResponseAmount, revisedTotalAmount.decimalShift, revisedTotalAmount.currencyCode)

        // The verification outputs are converted back to their original types; whichever path was
        // not taken passes null.
        val viewBalanceInput = ViewBalanceInput(
            transaction = onlineProcessingOutput.data,
            responseAmount = responseAmount,
            hostIndex = selectedHostIndex,
            appPreferredName = workflowInput.appPreferredName,
            entryMode = workflowInput.entryMode,
            cardholderVerificationEMVOutput = cardholderVerificationEMVOutput?.let { it.toOriginalType() },
            cardholderVerificationMagneticOutput = cardholderVerificationMagneticOutput?.let { it.toOriginalType() }
        )
        // The balance step's result is not inspected; the flow ends either way.
        viewBalanceStep.execute(viewBalanceInput)
        return Step.END_FLOW
    }

    /**
     * Step : Perform Step Completion
     */
    private suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        Logger.d("onlineProcessingOutput: $onlineProcessingOutput \nonlineProcessingInput: $onlineProcessingInput \nriskManagementOutput: $riskManagementStepsOutput")

        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        Logger.d("cardActionAnalysis $cardActionAnalysis")

        // Online authorisation counts as requested only for ARQC, so in the AAC branch below it is
        // always false.
        val isOnlineAuthorisationRequested = cardActionAnalysis == CardActionAnalysis.ARQC
        val currentEntryMode = workflowInput.entryMode
        // The PIN flag comes from the verification output matching the entry mode, and defaults to
        // false when that output is missing.
        val isVerifyPin = if (currentEntryMode in listOf(
                EntryMode.MANUAL,
                EntryMode.MAGSTRIPE,
                EntryMode.FALLBACK
            )) {
            cardholderVerificationMagneticOutput?.isVerifyPin ?: false
        } else {
            cardholderVerificationEMVOutput?.isVerifyPin ?: false
        }
        val currentAppPreferredName = workflowInput.appPreferredName

        // A card-declined (AAC) result never went online, so the input uses the prepared
        // transaction, or a bare BALANCE_INQUIRY transaction when none was prepared, and marks the
        // send as failed.
        if (cardActionAnalysis == CardActionAnalysis.AAC) {
            val cachedTransaction =
                hostTransactionPreparationOutput?.transaction ?: Transaction(
                    transactionType = TransactionType.BALANCE_INQUIRY.name
                )
            val sendToHostFailed = true
            val unableToReceiveResponse = false
            completionInput = CompletionInput(
                sendToHostFailed,
                selectedHostIndex,
                cachedTransaction,
                null,
                null,
                false,
                true,
                unableToReceiveResponse,
                null,
                null,
                currentAppPreferredName,
                isVerifyPin,
                isOnlineAuthorisationRequested
            )
        } else if (onlineProcessingOutput != null) {
            val onlineHostIndex = onlineProcessingInput?.hostIndex ?: return Step.END_FLOW

            val sendToHostFailed =
                HostCommunicationHelper.isUnableSendToHost(onlineProcessingOutput!!.errorCode)
            val cachedTransaction = onlineProcessingOutput!!.data
            val unableToReceiveResponse =
                HostCommunicationHelper.isUnableToReceiveResponse(onlineProcessingOutput!!.errorCode)
            completionInput = CompletionInput(
                sendToHostFailed,
                onlineHostIndex,
                cachedTransaction,
                null,
                null,
                false,
                false,
                unableToReceiveResponse,
                null,
                null,
                currentAppPreferredName,
                isVerifyPin,
                isOnlineAuthorisationRequested
            )
        }

        // Applied after building so it covers both branches; when neither branch ran,
        // completionInput stays null and the next lines end the flow.
        completionInput?.cardActionAnalysis = cardActionAnalysis

        // A null completion input, for example when the analysis is neither AAC nor an online
        // result, ends the flow without running completion.
        val completionResult = completionInput?.let { completionStep.execute(it) }
                ?: return Step.END_FLOW
        return when {
            completionResult.isError() -> {
                // Only the issuer-script error code routes to restart; every other error ends the
                // flow.
                if (completionResult.toError().errorCode ==
                    CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode
                ) {
                    Step.RESTART_TRANSACTION
                } else {
                    Step.END_FLOW
                }
            }
            else -> {
                completionOutput = completionResult

                Step.END_FLOW
            }
        }
    }

    /**
     * Step : Perform Step RestartTransaction
     */
    private suspend fun performRestartTransactionStep(): Step {
        TODO("Not implemented yet")
    }

    /**
     * Step : Perform OnlineProcessing
     */
    private suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        val requestTransaction = hostTransactionPreparationOutput?.transaction
        // The null check uses the input's host index, while the request itself is built from the
        // field, which by now holds the same value.
        if (workflowInput.selectedHostIndex == null || requestTransaction == null) {
            Logger.e("selectedHostIndex : ${workflowInput.selectedHostIndex}, transaction: $requestTransaction")
            return Step.END_FLOW
        }

        onlineProcessingInput = OnlineProcessingInput(
            selectedHostIndex,
            requestTransaction
        )

        val result = onlineProcessingSteps.execute(
            onlineProcessingInput!!
        )

        // A non-Success result ends the flow without storing an output, so execute then returns a
        // null transaction.
        return if (result is Result.Success) {
            val output = result.toData() as OnlineProcessingOutput?
            onlineProcessingOutput = output
            val transaction = output?.data
            // A missing transaction counts as declined, as does a reply that the non-matching
            // check flags.
            val isDeclined = transaction?.let {
                it.isTransactionResponseNOTMatching()
            } ?: true
            if (isDeclined) {
                // Existing error codes are kept; TRANSACTION_DECLINED is added only when the reply
                // carried none, so declines go to completion below.
                if (onlineProcessingOutput?.errorCode == null) {
                    onlineProcessingOutput = onlineProcessingOutput?.copy(
                        errorCode = OnlineErrorCode.TRANSACTION_DECLINED.errorCode
                    )
                }
            }
            when {
                onlineProcessingOutput?.errorCode == null -> {
                    Step.VIEW_BALANCE
                }
                onlineProcessingOutput?.errorCode == OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode -> {
                    Step.COMPLETION
                }
                // These four communication and advice/reversal failures end the flow without
                // completion; any other code, including a receive failure, goes to completion.
                onlineProcessingOutput?.errorCode == OnlineErrorCode.COMMUNICATION_ERROR.errorCode ||
                        onlineProcessingOutput?.errorCode == OnlineErrorCode.NO_INTERNET.errorCode ||
                        onlineProcessingOutput?.errorCode == OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode ||
                        onlineProcessingOutput?.errorCode == OnlineErrorCode.DO_REVERSAL_FAILED.errorCode -> {
                    Step.END_FLOW
                }
                else -> {
                    Step.COMPLETION
                }
            }
        } else {
            Step.END_FLOW
        }
    }

    /**
     * Step : End flow
     */
    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        // Only the entry mode is passed on, and the step always leads to exit, whatever the
        // end-flow steps do.
        val endFlowInput = EndFlowInput(
            workflowInput.entryMode
        )
        endFlowSteps.execute(endFlowInput)
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    /**
     * Step : CardHolder Verification with Magstripe
     */
    private suspend fun performCardholderVerificationMagneticStep(input: CardholderVerificationMagneticInput? = cardholderVerificationMagneticInput): Step {
        if (input == null) {
            Logger.e("cardholderVerificationMagneticInput : $input")
            return Step.END_FLOW
        }

        // Any non-Success result is logged through its string form and ends the flow.
        return when (val cardholderVerificationData =
            cardholderVerificationMagneticSteps.execute(input)) {
            is Result.Success -> {
                cardholderVerificationMagneticOutput =
                    cardholderVerificationData.data
                Step.HOST_TRANSACTION_PREPARATION
            }
            else -> {
                Logger.e(cardholderVerificationData.toString())
                Step.END_FLOW
            }
        }
    }

    /**
     * Step : CardHolder Verification with chip
     */
    private suspend fun performCardholderVerificationEMVStep(input: CardholderVerificationEMVInput? = cardholderVerificationEMVInput): Step {
        if (input == null) {
            Logger.e("cardholderVerificationEMVInput : $input")
            return Step.END_FLOW
        }
        return when (val cardholderVerificationData =
            cardholderVerificationEMVSteps.execute(input)) {
            is Result.Success -> {
                // The stored output later feeds host preparation, the PIN flag in completion and
                // the balance display.
                cardholderVerificationEMVOutput =
                    cardholderVerificationData.data
                Step.RISK_MANAGEMENT
            }
            else -> {
                Logger.e(cardholderVerificationData.toString())
                Step.END_FLOW
            }
        }
    }
}
