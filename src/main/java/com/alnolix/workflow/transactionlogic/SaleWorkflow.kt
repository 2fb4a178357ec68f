/*
 * Drives one sale transaction as a step machine: execute loops over Step values, and each perform
 * method runs one injected stage and returns the next step, until END_FLOW hands over to
 * EXIT_TRANSACTION_LOGIC_FLOW and the loop stops. Magnetic, manual and fallback entries go from
 * cardholder verification straight to online processing, while contact and contactless entries
 * pass through risk management and ICC data preparation, which pick offline approval, online
 * authorisation or direct completion. Every stage stores its input and output in the instance's
 * nullable fields, which later stages read to build host transactions and the completion request.
 * When the loop ends, execute returns a fall-forward result if completion asked for one, otherwise
 * the most advanced transaction the run produced.
 */
package com.alnolix.workflow.transactionlogic

import androidx.annotation.CheckResult
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.TransactionStatus
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.iso7813.Track2
import com.alnolix.workflow.Result
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.EndFlowInput
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.transactionlogic.steps.RestartTransactionStep
import com.alnolix.workflow.transactionlogic.steps.Step
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVOutput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVSteps
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticOutput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticSteps
import com.alnolix.workflow.transactionlogic.steps.completion.CompleteErrorCode
import com.alnolix.workflow.transactionlogic.steps.completion.CompletionInput
import com.alnolix.workflow.transactionlogic.steps.completion.CompletionStep
import com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep.IccDataPreparationInput
import com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep.IccDataPreparationOutput
import com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep.IccDataPreparationSteps
import com.alnolix.workflow.transactionlogic.steps.offline.OfflineProcessingInput
import com.alnolix.workflow.transactionlogic.steps.offline.OfflineProcessingStep
import com.alnolix.workflow.transactionlogic.steps.online.OnlineErrorCode
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingInput
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingOutput
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingSteps
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.RiskManagementInput
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.RiskManagementSteps
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.TerminalRiskManagementOutput
import com.alnolix.workflow.transactionlogic.steps.transactionvalidation.TransactionValidationInput
import com.alnolix.workflow.transactionlogic.steps.transactionvalidation.TransactionValidationStep
import com.alnolix.workflow.types.CardActionAnalysis
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.EmvRequiredTags
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.HostCommunicationHelper
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.PanEntryMode
import com.alnolix.workflow.types.PinEntryMode
import com.alnolix.workflow.types.PosConditionCode
import com.alnolix.workflow.types.TransactionLogicInput
import com.alnolix.workflow.types.TransactionLogicOutput
import com.alnolix.workflow.types.TransactionLogicWorkflowResult
import com.alnolix.workflow.types.TransactionType
import com.alnolix.workflow.types.convertToHostEntryMode
import com.alnolix.workflow.types.encode
import com.alnolix.workflow.types.encoded
import com.alnolix.workflow.types.getIssuerIndex
import com.alnolix.workflow.types.minus
import com.alnolix.workflow.types.toPanEntryMode

/**
 * Holds one executor per transaction stage; the per-run state lives in the mutable fields below
 * rather than in the step loop, so steps talk to each other only through those fields.
 */
class SaleWorkflow(
    private val transactionValidationStep: TransactionValidationStep,
    private val cardholderVerificationMagneticSteps: CardholderVerificationMagneticSteps,
    private val cardholderVerificationEMVSteps: CardholderVerificationEMVSteps,
    private val riskManagementSteps: RiskManagementSteps,
    private val iccDataPreparationSteps: IccDataPreparationSteps,
    private val onlineProcessingSteps: OnlineProcessingSteps,
    private val offlineTransactionStep: OfflineProcessingStep,
    private val completionStep: CompletionStep,
    private val restartTransactionStep: RestartTransactionStep,
    private val endFlowSteps: EndFlowSteps,
    private val transactionCounter: TransactionCounter,
    private val remoteSdeProvider: RemoteSdeProvider,
){

    /**
     * Set only when completion reports FALL_FORWARD_NEEDED; while it stays null, execute builds a
     * FINISH result from getTransaction instead.
     */
    private var transactionLogicOutput: TransactionLogicOutput? = null
    /**
     * Copied from the workflow input at the start of execute, with -1 when the input has none;
     * cardholder verification ends the flow on a missing index, so the steps after it only see a
     * real one.
     */
    private var selectedHostIndex = DEFAULT_INVALID_HOST_INDEX

    /**
     * Inputs and outputs of each stage, filled as the run advances; createHostTransactionInput,
     * performCompletionStep and getTransaction read them to decide what to send and what to
     * return.
     */
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null
    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null
    private var onlineProcessingInput: OnlineProcessingInput? = null
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    private var offlineTransactionInput: OfflineProcessingInput? = null
    /**
     * Only a successful offline result is stored here, because performOfflineTransactionSteps
     * returns END_FLOW on error before assigning it.
     */
    private var offlineTransactionOutput: Result<Transaction>? = null
    private var completionInput: CompletionInput? = null
    /**
     * Assigned only when the completion stage succeeds, which is what lets getTransaction mark the
     * transaction approved.
     */
    private var completionOutput: Result<Transaction>? = null


    /**
     * Entrypoint of Sale Transaction
     */
    @CheckResult
    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        // Only this field is reset on each call; the stage fields keep whatever an earlier execute
        // on the same instance left in them.
        selectedHostIndex =
            workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX
        // Every run starts with validation; each branch below returns the next step, and any
        // unexpected step value is routed to END_FLOW so the end-flow stage still runs.
        var currentStep: Step? = Step.TRANSACTION_VALIDATION
        while (currentStep != null) {
            Logger.d("Step = $currentStep")
            currentStep = when (currentStep) {
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)
                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)
                Step.RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)
                Step.ICC_DATA_PREPARATION -> performIccDataPreparationStep(workflowInput)
                Step.OFFLINE_TRANSACTION -> performOfflineTransactionSteps(workflowInput)
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                Step.COMPLETION -> performCompletionStep(workflowInput)
                Step.RESTART_TRANSACTION -> performRestartTransactionStep()
                Step.END_FLOW -> performEndFlowStep(workflowInput)
                // END_FLOW always returns this step, so the end-flow stage runs once and the
                // following iteration ends the loop with null.
                Step.EXIT_TRANSACTION_LOGIC_FLOW -> null
                else -> Step.END_FLOW
            }
        }
        // A stored output wins, which happens only for fall forward; otherwise the run finishes
        // with the best transaction getTransaction can recover.
        return transactionLogicOutput ?: TransactionLogicOutput(
            TransactionLogicWorkflowResult.FINISH,
            getTransaction(workflowInput),
        )
    }


    @CheckResult
    internal suspend fun performTransactionValidation(workflowInput: TransactionLogicInput): Step {
        // Nullable fields are passed through unchecked; the validation stage decides whether
        // missing values are an error.
        val input = TransactionValidationInput(
            workflowInput.pan,
            workflowInput.merchantId,
            workflowInput.selectedHostIndex,
            workflowInput.transactionType,
        )

        // Only success or failure matters here; any data in a successful result is not kept.
        return when (transactionValidationStep.execute(input)) {
            is Result.Success -> {
                Step.CARDHOLDER_VERIFICATION
            }

            is Result.Error -> {
                Logger.w("Cannot validate the transaction")
                Step.END_FLOW
            }
        }
    }

    @CheckResult
    internal suspend fun performOfflineTransactionSteps(workflowInput: TransactionLogicInput): Step {
        // Rebuilt now, so the request includes the ICC data prepared in the step before; a null
        // result means entry mode or total amount is missing.
        val substepInput = createHostTransactionInput(workflowInput)
        if (workflowInput.selectedHostIndex == null || substepInput == null) {
            Logger.e("RefundWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        // Stored so that completion can reuse the host index and, when needed, the request
        // transaction.
        offlineTransactionInput = OfflineProcessingInput(
            hostIndex = selectedHostIndex,
            hostTransaction = substepInput,
        )
        val substepResult = offlineTransactionStep.execute(requireNotNull(offlineTransactionInput))
        if (substepResult.isError()) {
            return Step.END_FLOW
        } else {
            offlineTransactionOutput = substepResult
            return Step.COMPLETION
        }
    }

    /**
     * Cardholder verification by Magnetic Steps or EMV Steps
     */

    @CheckResult
    internal suspend fun performCardholderVerificationStep(
        workflowInput: TransactionLogicInput,
    ): Step {
        // Amount, host index and currency index are needed by both verification paths, so they are
        // checked once before branching.
        if (workflowInput.totalAmount == null ||
            workflowInput.selectedHostIndex == null ||
            workflowInput.indexOfSelectedCurrency == null
        ) {
            Logger.e("SaleWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }
        val entryMode = workflowInput.entryMode
        Logger.d("entryMode: $entryMode")
        // A null entry mode cannot pick a verification path and ends the flow.
        if (entryMode == null) {
            return Step.END_FLOW
        } else {
            when (entryMode) {
                // Card-not-present and stripe-based entries use the magnetic verification stage,
                // which leads straight to online processing and skips risk management.
                EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK -> {
                    val pan = workflowInput.pan ?: return Step.END_FLOW
                    val input = CardholderVerificationMagneticInput(
                        pan,
                        selectedHostIndex.toLong(),
                        workflowInput.indexOfSelectedCurrency?.toLong() ?: 0,
                        workflowInput.totalAmount,
                        TransactionType.SALE,
                        entryMode,
                    )
                    this.cardholderVerificationMagneticInput = input
                    return performCardholderVerificationMagneticStep(this.cardholderVerificationMagneticInput)
                }

                // Chip and contactless entries need AID, first CVM action, card scheme and PAN;
                // any one missing ends the flow before the EMV stage runs.
                EntryMode.CONTACT, EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> {
                    val emvEntryMode = workflowInput.entryMode
                    val emvAid = workflowInput.aid ?: return Step.END_FLOW
                    val emvCvmAction =
                        workflowInput.firstCvmAction ?: return Step.END_FLOW
                    val emvTotalAmount = workflowInput.totalAmount
                    val emvTransactionType = TransactionType.SALE
                    val emvCardScheme = workflowInput.cardScheme ?: return Step.END_FLOW
                    val emvPan = workflowInput.pan ?: return Step.END_FLOW
                    val emvHostIndex = selectedHostIndex.toLong()
                    // The filtered acquirer list is passed on unchanged and may be null.
                    val listOfExpertConfig = workflowInput.filteredAcquirerList

                    val emvInput = CardholderVerificationEMVInput(
                        emvEntryMode,
                        emvAid,
                        emvCvmAction,
                        emvTotalAmount,
                        emvTransactionType,
                        emvCardScheme,
                        emvPan,
                        emvHostIndex,
                        listOfExpertConfig,
                    )
                    this.cardholderVerificationEMVInput = emvInput
                    return performCardholderVerificationEMVStep(cardholderVerificationEMVInput)
                }
                else -> return Step.END_FLOW
            }
        }
    }

    /**
     * Builds the host request from the workflow input plus whichever stage outputs exist so far;
     * it is called again by online, offline and completion steps, so a later call carries more ICC
     * data than an earlier one. Returns null only when entry mode or total amount is missing.
     */
    private fun createHostTransactionInput(workflowInput: TransactionLogicInput): Transaction? {
        if (workflowInput.entryMode == null || workflowInput.totalAmount == null) {
            return null
        }
        // Converts the card's track 2 equivalent data into the host Track2 type, copying PAN,
        // expiry, service code and discretionary data; absent when the input has none.
        val track2: Track2? = workflowInput.track2EquivalentData?.let {
            Track2(
                pan = it.pan.value,
                expirationDate = it.expirationDate,
                serviceCode = it.serviceCode,
                discretionaryData = it.discretionaryData,
            )
        }
        // When otherAmount is present, the authorised and transaction amounts become
        // totalAmount.minus(otherAmount), while amountOtherNumeric still carries otherAmount on
        // its own.
        val totalAmount = if (workflowInput.otherAmount == null) {
            workflowInput.totalAmount
        } else {
            workflowInput.totalAmount.minus(workflowInput.otherAmount)
        }
        // Used only when the input does not supply transaction date or time.
        val currentDate = DateConverter.getCurrentDateTime("yyMMdd")
        val currentTime = DateConverter.getCurrentDateTime("HHmmss")

        // The POS entry mode is the encoded PAN entry mode followed by the encoded PIN entry mode,
        // joined as one digit string and packed with bcdBytes; it is null when the matching
        // verification output has not been stored yet.
        val posEntryMode = when (workflowInput.entryMode) {
            EntryMode.MAGSTRIPE, EntryMode.FALLBACK, EntryMode.MANUAL -> {
                // For magnetic-style entries the PAN part comes from the input entry mode, while
                // the PIN part comes from the magnetic verification output, defaulting to UNKNOWN.
                cardholderVerificationMagneticOutput?.let {
                    val pinEntryMode = it.pinEntryMode
                    buildString {
                        append(workflowInput.entryMode.toPanEntryMode().encoded())
                        append((pinEntryMode ?: PinEntryMode.UNKNOWN).encoded())
                    }.bcdBytes()
                }
            }
            else -> {
                // For chip and contactless entries both parts come from the EMV verification
                // output, each defaulting to UNKNOWN when absent.
                cardholderVerificationEMVOutput?.let {
                    val panEntrymode = it.panEntryMode
                    val pinEntryMode = it.pinEntryMode
                    buildString {
                        append(panEntrymode?.encoded() ?: PanEntryMode.UNKNOWN.encoded())
                        append((pinEntryMode ?: PinEntryMode.UNKNOWN).encoded())
                    }.bcdBytes()
                }
            }
        }
        val extendedData = ExtendedData(
            privateUse63 = "field63",
        )
        // ICC fields such as cryptogram, ATC, unpredictable number, TVR and TSI are null on the
        // magnetic path, because ICC data preparation never runs there.
        return Transaction(
            transactionType = TransactionType.SALE.name,
            amountAuthorizedNumeric = totalAmount,
            amountOtherNumeric = workflowInput.otherAmount,
            applicationCryptogram = iccDataPreparationOutput?.applicationCryptogram,
            applicationExpirationDate = workflowInput.aidExpiryDate,
            applicationIdentifierTerminal = workflowInput.aid,
            applicationUsageControl = workflowInput.auc,
            applicationTransactionCounter = iccDataPreparationOutput?.applicationTransactionCounter,
            applicationVersionNumber = workflowInput.aidVersionNumber,
            cardHolderName = workflowInput.cardHolderName,
            expiredDate = workflowInput.expiredDate,
            posEntryMode = posEntryMode,
            panSequenceNumber = workflowInput.panSequenceNumber,
            unpredictableNumber = iccDataPreparationOutput?.unpredictableNumber,
            posConditionCode = PosConditionCode.NORMAL.encode(),
            iccData = iccDataPreparationOutput?.iccData,
            entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
            issuerID = getIssuerIndex(
                workflowInput.entryMode,
                cardholderVerificationMagneticOutput,
                cardholderVerificationEMVOutput,
            )?.toString(),
            extData = extendedData,
            pinData = when (workflowInput.entryMode) {
                // PIN data follows the same split as the entry mode: magnetic output for stripe
                // and manual entries, EMV output for everything else.
                EntryMode.MAGSTRIPE, EntryMode.FALLBACK, EntryMode.MANUAL -> {
                    cardholderVerificationMagneticOutput?.pinData
                }
                else -> cardholderVerificationEMVOutput?.pinData
            },
            primaryAccountNumber = workflowInput.pan,
            track2EquivalentData = workflowInput.track2EquivalentData,
            track2 = track2,
            tvr = iccDataPreparationOutput?.tvr,
            tsi = iccDataPreparationOutput?.tsi,
            transactionAmount = totalAmount,
            transactionDate = workflowInput.transactionDate ?: currentDate,
            transactionTime = workflowInput.transactionTime ?: currentTime,
        )
    }

    @CheckResult
    internal suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        // A null request, from missing entry mode or amount, ends the flow before anything is
        // sent.
        val hostTransaction = createHostTransactionInput(workflowInput)
        if (workflowInput.selectedHostIndex == null || hostTransaction == null) {
            Logger.e("SaleWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }
        onlineProcessingInput = OnlineProcessingInput(
            hostIndex = selectedHostIndex,
            requestTransaction = hostTransaction,
        )

        // A successful result can still carry an error code, so the code is checked before
        // deciding whether to complete.
        return when (val substepResult = onlineProcessingSteps.execute(requireNotNull(onlineProcessingInput))) {
            is Result.Success -> {
                Logger.d("online processing success")
                onlineProcessingOutput = substepResult.toData()
                val errorCode = onlineProcessingOutput?.errorCode
                Logger.d("errorcode: $errorCode")
                // Receive and communication failures still go to completion, which flags them
                // through HostCommunicationHelper as unable to send or unable to receive.
                when (errorCode) {
                    OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode,
                    OnlineErrorCode.COMMUNICATION_ERROR.errorCode,
                    -> Step.COMPLETION
                    // These failures end the flow without completion; onlineProcessingOutput is
                    // already stored, so getTransaction returns its data marked declined.
                    OnlineErrorCode.NO_INTERNET.errorCode,
                    OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode,
                    OnlineErrorCode.DO_REVERSAL_FAILED.errorCode,
                    OnlineErrorCode.BATCH_LOCKED.errorCode,
                    -> Step.END_FLOW
                    else -> Step.COMPLETION
                }
            }
            else -> {
                // On a failed result no output is stored, so getTransaction falls back to the
                // request held in onlineProcessingInput.
                Logger.d("online processing result $substepResult")
                Step.END_FLOW
            }
        }
    }

    @CheckResult
    internal suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        // Risk management needs both entry mode and card scheme; either missing ends the flow.
        val entryMode = workflowInput.entryMode
        val cardScheme = workflowInput.cardScheme
        if (entryMode == null || cardScheme == null) {
            Logger.e("SaleWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }
        val input = RiskManagementInput(
            entryMode,
            cardScheme,
        )

        // The output is stored because ICC preparation and completion both read its card action
        // analysis.
        when (val substepResult = riskManagementSteps.execute(input)) {
            is Result.Error -> {
                return Step.END_FLOW
            }
            is Result.Success -> {
                riskManagementStepsOutput = substepResult.toData()
            }
        }

        // TC and ARQC need ICC data before going offline or online; AAC or a missing analysis goes
        // straight to completion, which treats AAC as a card decline.
        return if (riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.TC ||
            riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.ARQC
        ) {
            Step.ICC_DATA_PREPARATION
        } else {
            Step.COMPLETION
        }
    }

    @CheckResult
    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput): Step {
        // Reached only from risk management, so entry mode is normally set; a null or non-chip
        // entry mode skips preparation and continues online.
        val entryMode = workflowInput.entryMode
        when (entryMode) {
            // With no entry mode the online step cannot build a request and will itself end the
            // flow.
            null -> return Step.ONLINE_PROCESSING
            EntryMode.FALL_FORWARD, EntryMode.CLESS_EMV, EntryMode.CLESS_MSD, EntryMode.CONTACT -> {
                val cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW

                // The tags to collect depend on scheme and entry mode; an empty or null list ends
                // the flow, as does a missing card action analysis.
                val listTagsRequired = EmvRequiredTags.getListTagForEmvData(
                    cardScheme,
                    entryMode,
                )
                val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
                if (listTagsRequired.isNullOrEmpty() || cardActionAnalysis == null) {
                    return Step.END_FLOW
                }
                val input = IccDataPreparationInput(listTagsRequired, cardActionAnalysis)
                // The stored output feeds the ICC fields of every host transaction built after
                // this point.
                iccDataPreparationOutput = iccDataPreparationSteps.execute(input)
                // The analysis is TC, ARQC or AAC, and this when needs no else branch; TC approves
                // offline, ARQC asks the host, AAC declines.
                return when (cardActionAnalysis) {
                    CardActionAnalysis.TC -> Step.OFFLINE_TRANSACTION
                    CardActionAnalysis.ARQC -> Step.ONLINE_PROCESSING
                    CardActionAnalysis.AAC -> Step.COMPLETION
                }
            }
            else -> {
                return Step.ONLINE_PROCESSING
            }
        }
    }

    /**
     * Builds the completion request from whichever path led here (offline approval, card decline
     * or online response), runs the completion stage, and maps its error codes to the next step.
     */
    internal suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        Logger.d(
            "onlineProcessingOutput: $onlineProcessingOutput \n" +
                "onlineProcessingInput: $onlineProcessingInput \n" +
                "riskManagementOutput: $riskManagementStepsOutput",
        )
        // The PIN flag is read from the verification output matching the entry mode, and is false
        // when that output is missing.
        val isVerifyPin = if (listOf(EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK).contains(workflowInput.entryMode)
        ) {
            cardholderVerificationMagneticOutput?.isVerifyPin ?: false
        } else {
            cardholderVerificationEMVOutput?.isVerifyPin ?: false
        }

        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        Logger.d("cardActionAnalysis $cardActionAnalysis")
        // True only when the card asked for online authorisation; the TC and AAC branches below
        // pass false.
        val isOnlineAuthorisationRequested: Boolean = cardActionAnalysis == CardActionAnalysis.ARQC

        // block for trnasaction that have been approved offline
        if (cardActionAnalysis == CardActionAnalysis.TC) {
            // If offline processing did not store a result, no completion request is built in this
            // branch and the check after it ends the flow.
            val output = offlineTransactionOutput
            if (output != null) {
                val hostIndex = offlineTransactionInput?.hostIndex ?: return Step.END_FLOW

                // A successful offline result supplies the transaction to complete; otherwise the
                // request sent to the offline stage is used. Both are marked offline approved and
                // unable to go online.
                completionInput = if (output.isSuccess()) {
                    CompletionInput(
                        isUnableToGoOnline = true,
                        hostIndex = hostIndex,
                        transaction = output.toData(),
                        isOfflineApproved = true,
                        entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                        cvmAction = cardholderVerificationEMVOutput?.cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                        isVerifyPin = isVerifyPin,
                    )
                } else {
                    CompletionInput(
                        isUnableToGoOnline = true,
                        hostIndex = hostIndex,
                        transaction = offlineTransactionInput?.hostTransaction ?: return Step.END_FLOW,
                        isOfflineApproved = true,
                        entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                        cvmAction = cardholderVerificationEMVOutput?.cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                        isVerifyPin = isVerifyPin,
                    )
                }
            }
        } // Block for transaction declined offline
        else if (cardActionAnalysis == CardActionAnalysis.AAC) {
            // A card decline still needs a transaction for completion; when the request cannot be
            // built, a bare sale transaction with only its type is used.
            val transaction = createHostTransactionInput(workflowInput) ?: Transaction(
                transactionType = TransactionType.SALE.name,
            )
            completionInput = CompletionInput(
                isUnableToGoOnline = true,
                hostIndex = selectedHostIndex,
                transaction = transaction,
                isDeniedByCardAnalysis = true,
                isOfflineApproved = false,
                entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                cvmAction = cardholderVerificationEMVOutput?.cvm,
                appPreferredName = workflowInput.appPreferredName,
                isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                isVerifyPin = isVerifyPin,
            )
        } // Block for transaction that have been sent and proceed with the acquirer
        else {
            // This branch covers ARQC and magnetic paths; it builds a request only when online
            // processing stored an output.
            val transaction = onlineProcessingOutput

            if (transaction != null) {
                completionInput = CompletionInput(
                    isUnableToGoOnline = HostCommunicationHelper.isUnableSendToHost(transaction.errorCode),
                    hostIndex = selectedHostIndex,
                    transaction = transaction.data,
                    isOfflineApproved = false,
                    isUnableReceivedResponse = HostCommunicationHelper.isUnableToReceiveResponse(transaction.errorCode),
                    entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                    cvmAction = cardholderVerificationEMVOutput?.cvm,
                    appPreferredName = workflowInput.appPreferredName,
                    isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                    isVerifyPin = isVerifyPin,
                )
            }
        }

        // Ends the flow when no branch above built a request.
        val input = completionInput ?: return Step.END_FLOW
        // call completionStep
        val substepResult = completionStep.execute(input)
        // A failed completion leaves completionOutput unset, so getTransaction returns the request
        // from completionInput marked declined.
        if (substepResult.isError()) {
            val errorCode = substepResult.toError().errorCode
            // Fall forward is the only case that sets transactionLogicOutput, with no transaction,
            // so execute returns NEED_FALL_FORWARD instead of FINISH.
            return if (errorCode == CompleteErrorCode.FALL_FORWARD_NEEDED.errorCode) {
                transactionLogicOutput = TransactionLogicOutput(
                    TransactionLogicWorkflowResult.NEED_FALL_FORWARD,
                    null,
                )
                Step.END_FLOW
            } else if (errorCode == CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode) {
                Step.RESTART_TRANSACTION
            } else {
                Step.END_FLOW
            }
        } else {
            // Stored so getTransaction returns this transaction marked approved.
            completionOutput = substepResult
            return Step.END_FLOW
        }
    }

    internal suspend fun performRestartTransactionStep(): Step {
        TODO("Not implemented yet")
    }

    /**
     * Runs the end-flow stage with the entry mode, ignores its result and always leaves the step
     * loop.
     */
    internal suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        val endFlowInput = EndFlowInput(
            entryMode = workflowInput.entryMode,
        )
        endFlowSteps.execute(endFlowInput)
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    /**
     * The input defaults to the stored field; a null input ends the flow.
     */
    @CheckResult
    internal suspend fun performCardholderVerificationMagneticStep(
        input: CardholderVerificationMagneticInput? = cardholderVerificationMagneticInput,
    ): Step {
        if (input == null) {
            Logger.d("Input cardholder verification magnetic is NULL")
            return Step.END_FLOW
        }
        return when (val substepResult = cardholderVerificationMagneticSteps.execute(input)) {
            is Result.Error -> {
                Logger.e(substepResult.toString())
                Step.END_FLOW
            }
            is Result.Success -> {
                // Stored for the host request and completion, which read its PIN entry mode, PIN
                // data, issuer index and PIN flag.
                cardholderVerificationMagneticOutput = substepResult.data
                Step.ONLINE_PROCESSING
            }
        }
    }

    /**
     * The input defaults to the stored field; a null input ends the flow.
     */
    @CheckResult
    internal suspend fun performCardholderVerificationEMVStep(
        input: CardholderVerificationEMVInput? = cardholderVerificationEMVInput,
    ): Step {
        if (input == null) {
            Logger.d("Input cardholder verification EMV is NULL")
            return Step.END_FLOW
        }

        return when (val substepResult = cardholderVerificationEMVSteps.execute(input)) {
            is Result.Error -> {
                Logger.e(substepResult.toString())
                Step.END_FLOW
            }
            is Result.Success -> {
                // The stored output supplies PAN and PIN entry modes, PIN data, CVM and the PIN
                // flag, read by later steps; EMV entries then go to risk management.
                cardholderVerificationEMVOutput = substepResult.data
                Step.RISK_MANAGEMENT
            }
        }
    }

    /**
     * Picks the most advanced transaction this run produced, in this order: completion output,
     * completion input, online response, online request, then a freshly built one. Only a
     * successful completion marks it approved; every other source is returned with
     * isDeclined set. Each returned transaction carries a new TransactionStatus in place of
     * its own.
     */
    private fun getTransaction(workflowInput: TransactionLogicInput): Transaction? {
        // return transaction when has completion output
        if (completionOutput != null) {
            if (completionOutput?.isError() == true) {
                return completionInput?.transaction?.copy(
                    txnStatus = TransactionStatus(
                        isDeclined = true,
                    ),
                )
            } else {
                return completionOutput?.toData()?.copy(
                    txnStatus = TransactionStatus(
                        isApproved = true,
                    ),
                )
            }
        }

        // else, get transaction from completion input
        if (completionInput != null) {
            // Reached when completion ran and failed, so only the request it was given is left.
            return completionInput?.transaction?.copy(
                txnStatus = TransactionStatus(
                    isDeclined = true,
                ),
            )
        }

        // else, get transaction from online output
        if (onlineProcessingOutput != null) {
            // Reached when online processing stored an output but completion built no request,
            // such as after a no-internet or batch-locked code.
            return onlineProcessingOutput?.data?.copy(
                txnStatus = TransactionStatus(
                    isDeclined = true,
                ),
            )
        }

        // else, get only host request transaction
        if (onlineProcessingInput != null) {
            // Reached when online processing returned a failed result and stored only its request.
            return onlineProcessingInput?.requestTransaction?.copy(
                txnStatus = TransactionStatus(
                    isDeclined = true,
                ),
            )
        }

        // else, build the transaction from the workflow input
        return createHostTransactionInput(workflowInput)?.copy(
            txnStatus = TransactionStatus(
                isDeclined = true,
            ),
        )
    }

    companion object {
        /**
         * Marks that the workflow input gave no host index.
         */
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }
}
