/*
 * Runs a cash transaction as a step machine: execute starts at transaction validation and
 * repeatedly calls one perform method, which returns the next Step, until end-flow hands back the
 * exit step. Magnetic and manual entries go from cardholder verification straight to online
 * processing; chip and contactless entries go through risk management and ICC data preparation,
 * which choose between online processing, offline processing and completion. Each step keeps its
 * input and output in a private nullable field, and later steps read these fields, for example to
 * build the host Transaction or the completion request. Nothing in execute clears the fields, so a
 * second run on the same instance starts with the previous run's outputs.
 */
package com.alnolix.workflow.transactionlogic

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.iso7813.Track2
import com.alnolix.workflow.Result
import com.alnolix.workflow.counter.TransactionCounter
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
 * Holds one injected service per workflow step plus the per-run state those steps pass to each
 * other; every perform method returns the next Step for execute's loop.
 */
class CashWorkflow(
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
) {

    /**
     * Set only on a successful risk management call; its card action analysis drives the routing
     * in ICC preparation and completion, and it stays null on the magnetic path because that path
     * skips risk management.
     */
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null
    /**
     * Source of the cryptogram, counter, TVR, TSI, unpredictable number and ICC data put into the
     * host Transaction; null on paths that skip ICC preparation, so those fields are then sent as
     * null.
     */
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null
    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    /**
     * Verification outputs are read from the output matching the entry mode, both for the POS
     * entry mode and PIN data and for the completion PIN flag.
     */
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null
    private var onlineProcessingInput: OnlineProcessingInput? = null
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    private var completionInput: CompletionInput? = null
    private var completionOutput: Result<Transaction>? = null
    private var offlineTransactionInput: OfflineProcessingInput? = null
    /**
     * Assigned only after a successful offline call, because an offline error returns END_FLOW
     * before the assignment.
     */
    private var offlineTransactionOutput: Result<Transaction>? = null
    /**
     * Host index copied from the workflow input at the start of execute, or -1 when the input has
     * none.
     */
    private var selectedHostIndex: Int = DEFAULT_INVALID_HOST_INDEX
    /**
     * The Transaction reported to the caller: a successful offline result wins; otherwise the
     * online output's data, or null when neither step ran.
     */
    private val transaction: Transaction?
        get() {
            offlineTransactionOutput?.let {
                if (it.isSuccess()) return it.toData()
            }
            return onlineProcessingOutput?.data
        }

    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        // Later steps use this field, but most of them also check workflowInput.selectedHostIndex
        // for null, so the -1 default mainly reaches the AAC completion request.
        selectedHostIndex = workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX

        // The loop ends only when a step returns EXIT_TRANSACTION_LOGIC_FLOW, which only the
        // end-flow step returns; every failure is routed through END_FLOW first.
        var currentStep: Step? = Step.TRANSACTION_VALIDATION
        while (currentStep != null) {
            Logger.d("Step = $currentStep")
            // Any Step value not listed in this when is sent to END_FLOW rather than stalling the
            // loop.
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
                Step.EXIT_TRANSACTION_LOGIC_FLOW -> null // Exit the loop
                else -> Step.END_FLOW
            }
        }

        // todo: add error to output
        return TransactionLogicOutput(TransactionLogicWorkflowResult.FINISH, transaction)
    }

    /**
     * Passes the raw nullable host index from the input, not the defaulted field; a validation
     * error skips straight to end-flow.
     */
    internal suspend fun performTransactionValidation(workflowInput: TransactionLogicInput): Step {
        val input = TransactionValidationInput(
            pan = workflowInput.pan,
            merchantId = workflowInput.merchantId,
            hostIndex = workflowInput.selectedHostIndex,
            transactionType = workflowInput.transactionType
        )
        return when (transactionValidationStep.execute(input)) {
            is Result.Error -> {
                Logger.w("Cannot validate the transaction")
                Step.END_FLOW
            }

            is Result.Success -> {
                Step.CARDHOLDER_VERIFICATION
            }
        }
    }

    /**
     * Needs a buildable host Transaction and a host index; the request is kept in
     * offlineTransactionInput because completion later reads its host index and transaction.
     */
    internal suspend fun performOfflineTransactionSteps(workflowInput: TransactionLogicInput): Step {
        val transaction = createHostTransactionInput(workflowInput)
        if (workflowInput.selectedHostIndex == null ||
            transaction == null
        ) {
            Logger.e("CashWorkflow#performOfflineTransactionSteps: Invalid Parameter!")
            return Step.END_FLOW
        }

        offlineTransactionInput =
            OfflineProcessingInput(
                hostIndex = selectedHostIndex,
                hostTransaction = transaction,
            )
        // Copies the property into a local so it can be used as non-null; the fallback cannot fire
        // because the property was assigned on the line above.
        val offlineTransactionInput = offlineTransactionInput ?: return Step.END_FLOW

        val offlineTransactionOutput = offlineTransactionStep.execute(offlineTransactionInput)

        // On error the output is not stored, so the transaction getter and completion never see a
        // failed offline result.
        if (offlineTransactionOutput.isError()) {
            return Step.END_FLOW
        }

        this.offlineTransactionOutput = offlineTransactionOutput

        return Step.COMPLETION
    }

    /**
     * Checks amount, host index and currency index first, then branches on entry mode;
     * magnetic-style entries get a magnetic verification request and chip or contactless entries
     * get an EMV one, and any other entry mode, FALL_FORWARD included, ends the flow here.
     */
    internal suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {
        if (workflowInput.totalAmount == null ||
            workflowInput.selectedHostIndex == null ||
            workflowInput.indexOfSelectedCurrency == null
        ) {
            Logger.e("CashWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        val entryMode = workflowInput.entryMode ?: return Step.END_FLOW
        return when (entryMode) {
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK -> {
                val pan = workflowInput.pan ?: return Step.END_FLOW
                // Uses the field, which equals the input's host index here because the null check
                // above already passed.
                val hostIndex = selectedHostIndex.toLong()
                val currencyIndex: Long = workflowInput.indexOfSelectedCurrency.toLong()
                cardholderVerificationMagneticInput = CardholderVerificationMagneticInput(
                    primaryAccountNumber = pan,
                    hostIndex = hostIndex,
                    currencyIndex = currencyIndex,
                    totalAmount = workflowInput.totalAmount,
                    transactionType = TransactionType.CASH,
                    entryMode = workflowInput.entryMode,
                )
                // The request is also kept in its field so the magnetic step's default argument
                // can reuse it.
                performCardholderVerificationMagneticStep(cardholderVerificationMagneticInput)
            }

            EntryMode.CONTACT,
            EntryMode.CLESS_MSD,
            EntryMode.CLESS_EMV -> {
                val entryMode = workflowInput.entryMode
                // The EMV request needs AID, first CVM action, card scheme and PAN; any one
                // missing ends the flow, while the acquirer list may stay null.
                val aid = workflowInput.aid ?: return Step.END_FLOW
                val firstCvmAction = workflowInput.firstCvmAction ?: return Step.END_FLOW
                val cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW
                val pan = workflowInput.pan ?: return Step.END_FLOW
                val filteredAcquirerList = workflowInput.filteredAcquirerList
                val selectedHostIndex = selectedHostIndex.toLong()

                cardholderVerificationEMVInput = CardholderVerificationEMVInput(
                    entryMode = entryMode,
                    aid = aid,
                    firstCvmAction = firstCvmAction,
                    totalAmount = workflowInput.totalAmount,
                    transactionType = TransactionType.CASH,
                    cardScheme = cardScheme,
                    primaryAccountNumber = pan,
                    hostIndex = selectedHostIndex,
                    filteredAcquirerList = filteredAcquirerList,
                )
                performCardholderVerificationEMVStep(cardholderVerificationEMVInput)
            }

            else -> Step.END_FLOW
        }
    }

    /**
     * Builds the host request from the workflow input plus whatever outputs the earlier steps
     * stored, and returns null only when entry mode or total amount is missing. It is called
     * separately by offline processing, online processing and AAC completion, so each call
     * reflects the state at that moment.
     */
    private fun createHostTransactionInput(workflowInput: TransactionLogicInput): Transaction? {

        if (workflowInput.entryMode == null ||
            workflowInput.totalAmount == null
        ) {
            return null
        }

        // Copies the PAN value, expiry, service code and discretionary data into a Track2 when
        // track 2 equivalent data is present; otherwise track2 stays null.
        val track2 = workflowInput.track2EquivalentData?.let {
            Track2(
                it.pan.value,
                it.expirationDate,
                it.serviceCode,
                it.discretionaryData
            )
        }

        // With an other amount present, the authorised and transaction amounts are the total minus
        // the other amount, computed with the imported minus; otherwise they are the total.
        val amount = if (workflowInput.otherAmount == null) {
            workflowInput.totalAmount
        } else {
            workflowInput.totalAmount - workflowInput.otherAmount
        }
        // Both timestamps are read from the clock on every call, but they are used only when the
        // input has no transaction date or time.
        val currentDate = DateConverter.getCurrentDateTime("yyMMdd")
        val currentTime = DateConverter.getCurrentDateTime("HHmmss")
        // The entry mode code is built as text and then BCD-packed. Magnetic modes use the input
        // entry mode; the other modes use the EMV output's PAN entry mode, with UNKNOWN as the
        // default, as for a missing PIN entry mode. It is null when the matching verification
        // output is absent.
        val posEntryMode =
            when (workflowInput.entryMode) {
                // magnetic stripe, call from cardholdermagnetic step
                EntryMode.MAGSTRIPE,
                EntryMode.FALLBACK,
                EntryMode.MANUAL -> this.cardholderVerificationMagneticOutput?.let {
                    (workflowInput.entryMode.toPanEntryMode().encoded() + (it.pinEntryMode ?: PinEntryMode.UNKNOWN).encoded())
                        .bcdBytes()
                }

                else -> this.cardholderVerificationEMVOutput?.let {
                    ((it.panEntryMode ?: PanEntryMode.UNKNOWN).encoded() +
                        (it.pinEntryMode ?: PinEntryMode.UNKNOWN).encoded())
                        .bcdBytes()
                }
            }
        // PIN data comes from the verification output matching the entry mode, so it is null when
        // that verification did not run.
        val pinData = if (workflowInput.entryMode in listOf(EntryMode.MAGSTRIPE, EntryMode.FALLBACK, EntryMode.MANUAL)) {
            cardholderVerificationMagneticOutput?.pinData
        } else {
            cardholderVerificationEMVOutput?.pinData
        }
        // The transaction type is always the CASH name and the POS condition code is always the
        // encoded NORMAL value; the issuer ID is the issuer index as text, or null when
        // getIssuerIndex returns null.
        return Transaction(
            transactionType = TransactionType.CASH.name,
            amountAuthorizedNumeric = amount,
            amountOtherNumeric = workflowInput.otherAmount,
            applicationCryptogram = iccDataPreparationOutput?.applicationCryptogram,
            applicationIdentifierTerminal = workflowInput.aid,
            applicationTransactionCounter = iccDataPreparationOutput?.applicationTransactionCounter,
            cardHolderName = workflowInput.cardHolderName,
            expiredDate = workflowInput.expiredDate,
            panSequenceNumber = workflowInput.panSequenceNumber,
            primaryAccountNumber = workflowInput.pan,
            tvr = iccDataPreparationOutput?.tvr,
            transactionStatusInformation = iccDataPreparationOutput?.tsi,
            track2EquivalentData = workflowInput.track2EquivalentData,
            track2 = track2,
            transactionAmount = amount,
            posEntryMode = posEntryMode,
            pinData = pinData,
            transactionDate = workflowInput.transactionDate ?: currentDate,
            transactionTime = workflowInput.transactionTime ?: currentTime,
            unpredictableNumber = iccDataPreparationOutput?.unpredictableNumber,
            posConditionCode = PosConditionCode.NORMAL.encode(),
            iccData = iccDataPreparationOutput?.iccData,
            entryMode = workflowInput.entryMode.convertToHostEntryMode(),
            extData = ExtendedData(
                privateUse63 = "field63"
            ),
            issuerID = getIssuerIndex(
                entryMode = workflowInput.entryMode,
                cardholderVerificationMagneticOutput = cardholderVerificationMagneticOutput,
                cardholderVerificationEMVOutput = cardholderVerificationEMVOutput
            )?.toString()
        )
    }

    /**
     * Same guards as the offline step: a missing host index or unbuildable Transaction ends the
     * flow before any host call.
     */
    internal suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        val transaction = createHostTransactionInput(workflowInput)
        if (workflowInput.selectedHostIndex == null || transaction == null) {
            Logger.e("CashWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        onlineProcessingInput = OnlineProcessingInput(
            hostIndex = selectedHostIndex,
            requestTransaction = transaction
        )
        // The local copy only gives a non-null value; the COMPLETION fallback cannot be taken
        // because the property was just assigned.
        val onlineProcessingInput = onlineProcessingInput ?: return Step.COMPLETION
        val result = onlineProcessingSteps.execute(onlineProcessingInput)
        // A non-success result ends the flow without storing anything, so completion would find no
        // online output.
        if (result !is Result.Success) {
            return Step.END_FLOW
        }

        // Stored before the error code is checked, so the transaction getter reports this data
        // even when the code below ends the flow.
        onlineProcessingOutput = result.toData()

        // Receive and communication errors still go to completion, which marks the request as
        // unable to receive or send; no internet, failed pending advice, failed reversal and a
        // locked batch end the flow; any other code, null included, goes to completion.
        return when (onlineProcessingOutput?.errorCode) {
            OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode -> Step.COMPLETION
            OnlineErrorCode.COMMUNICATION_ERROR.errorCode -> Step.COMPLETION
            OnlineErrorCode.NO_INTERNET.errorCode -> Step.END_FLOW
            OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode -> Step.END_FLOW
            OnlineErrorCode.DO_REVERSAL_FAILED.errorCode -> Step.END_FLOW
            OnlineErrorCode.BATCH_LOCKED.errorCode -> Step.END_FLOW
            else -> Step.COMPLETION
        }

    }

    /**
     * Needs entry mode and card scheme; only a successful result is stored, and an error ends the
     * flow.
     */
    internal suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        val entryMode = workflowInput.entryMode
        val cardScheme = workflowInput.cardScheme
        if (entryMode == null || cardScheme == null) {
            Logger.e("Invalid Parameter!entryMode = ${entryMode}cardScheme = $cardScheme")
            return Step.END_FLOW
        }

        val riskManagementInput = RiskManagementInput(entryMode, cardScheme)
        when (val result = riskManagementSteps.execute(riskManagementInput)) {
            is Result.Error -> return Step.END_FLOW
            is Result.Success -> {
                riskManagementStepsOutput = result.toData()
            }
        }
        // TC and ARQC need ICC data, so they continue to preparation; AAC, or a result without
        // analysis, goes straight to completion.
        return when (riskManagementStepsOutput?.cardActionAnalysis) {
            CardActionAnalysis.TC, CardActionAnalysis.ARQC -> {
                Step.ICC_DATA_PREPARATION
            }

            CardActionAnalysis.AAC -> Step.COMPLETION
            null -> Step.COMPLETION
        }
    }

    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput): Step {
        // Chip, contactless and fall-forward entries prepare ICC data; any other entry mode goes
        // online without ICC data.
        when (workflowInput.entryMode) {
            EntryMode.FALL_FORWARD,
            EntryMode.CLESS_EMV,
            EntryMode.CLESS_MSD,
            EntryMode.CONTACT -> {
                workflowInput.cardScheme ?: return Step.END_FLOW

                // A null or empty tag list for this scheme and entry mode, or a missing card
                // action analysis, ends the flow instead of preparing data.
                val emvRequiredTags = EmvRequiredTags.getListTagForEmvData(
                    cardScheme = workflowInput.cardScheme,
                    entryMode = workflowInput.entryMode
                )
                val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
                if (!emvRequiredTags.isNullOrEmpty() && cardActionAnalysis != null) {
                    val input = IccDataPreparationInput(
                        emvTags = emvRequiredTags,
                        cardActionAnalysis = cardActionAnalysis
                    )

                    // Called without suspension, and its result is stored as is for the host
                    // Transaction built later.
                    iccDataPreparationOutput = iccDataPreparationSteps.execute(input)

                    // ARQC goes to online authorisation, TC to offline processing, and AAC to
                    // completion for a decline.
                    return when (cardActionAnalysis) {
                        CardActionAnalysis.ARQC -> {
                            Step.ONLINE_PROCESSING
                        }

                        CardActionAnalysis.TC -> Step.OFFLINE_TRANSACTION
                        CardActionAnalysis.AAC -> Step.COMPLETION
                    }
                } else {
                    return Step.END_FLOW
                }
            }

            else -> return Step.ONLINE_PROCESSING
        }
    }

    /**
     * Builds a CompletionInput from the stored outputs according to the card action analysis, runs
     * completion, and sends an issuer-script error to RESTART_TRANSACTION and every other result
     * to END_FLOW.
     */
    internal suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        Logger.d("onlineProcessingOutput: $onlineProcessingOutput \nonlineProcessingInput: $onlineProcessingInput \nriskManagementOutput: $riskManagementStepsOutput")
        val cVMRequiredEntryModes =
            listOf(EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK)

        // The PIN-verified flag comes from the verification output matching the entry mode and
        // defaults to false when that output is absent.
        val isVerifyPin = if (workflowInput.entryMode in cVMRequiredEntryModes) {
            cardholderVerificationMagneticOutput?.isVerifyPin ?: false
        } else {
            cardholderVerificationEMVOutput?.isVerifyPin ?: false
        }
        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        Logger.d("cardActionAnalysis $cardActionAnalysis")
        // Only ARQC counts as an online authorisation request; the magnetic path has no analysis,
        // so this is false there.
        val isOnlineAuthorisationRequested = cardActionAnalysis == CardActionAnalysis.ARQC
        // todo handle restart transaction here
        val hostPosEntryMode = workflowInput.entryMode?.convertToHostEntryMode()
        // The CVM comes only from the EMV verification output, so it is null for magnetic,
        // fallback and manual entries.
        val cvm = cardholderVerificationEMVOutput?.cvm
        when (cardActionAnalysis) {
            CardActionAnalysis.TC -> {
                // With no offline output, completionInput is not assigned here and keeps whatever
                // it held before, which is null on a first run and then ends the flow below.
                offlineTransactionOutput?.let {
                    val offlineTransactionInput =
                        offlineTransactionInput ?: return Step.END_FLOW
                    val hostIndex = offlineTransactionInput.hostIndex

                    // The success branch sends the offline result's transaction; the other branch
                    // falls back to the request that was sent offline. Both report an offline
                    // approval that could not go online.
                    completionInput =
                        if (it.isSuccess()) {
                            CompletionInput(
                                isUnableToGoOnline = true,
                                hostIndex = hostIndex,
                                transaction = it.toData(),
                                isOfflineApproved = true,
                                entryMode = hostPosEntryMode,
                                cvmAction = cvm,
                                appPreferredName = workflowInput.appPreferredName,
                                isVerifyPin = isVerifyPin,
                                isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                            )
                        } else {
                            CompletionInput(
                                isUnableToGoOnline = true,
                                hostIndex = hostIndex,
                                transaction = offlineTransactionInput.hostTransaction,
                                isOfflineApproved = true,
                                entryMode = hostPosEntryMode,
                                cvmAction = cvm,
                                appPreferredName = workflowInput.appPreferredName,
                                isVerifyPin = isVerifyPin,
                                isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                            )
                        }
                }
            }

            CardActionAnalysis.AAC -> {
                // A card decline: the host index is the field, which may be -1, and when no host
                // Transaction can be built a bare CASH Transaction is sent instead.
                completionInput =
                    CompletionInput(
                        isUnableToGoOnline = true,
                        hostIndex = selectedHostIndex,
                        transaction = createHostTransactionInput(workflowInput) ?: Transaction(
                            transactionType = TransactionType.CASH.name,
                        ),
                        isOfflineApproved = false,
                        isDeniedByCardAnalysis = true,
                        entryMode = hostPosEntryMode,
                        cvmAction = cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isVerifyPin = isVerifyPin,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                    )
            }

            else -> {
                // Covers ARQC and a missing analysis, the latter being the magnetic path; without
                // an online output no request is built here.
                onlineProcessingOutput?.let {
                    val onlineProcessingInput =
                        onlineProcessingInput ?: return Step.END_FLOW
                    val hostIndex = onlineProcessingInput.hostIndex

                    // The send and receive failure flags are derived from the stored online error
                    // code by HostCommunicationHelper, and the host index is taken from the online
                    // request.
                    completionInput = CompletionInput(
                        isUnableToGoOnline = HostCommunicationHelper.isUnableSendToHost(it.errorCode),
                        hostIndex = hostIndex,
                        transaction = it.data,
                        isOfflineApproved = false,
                        isUnableReceivedResponse = HostCommunicationHelper.isUnableToReceiveResponse(it.errorCode),
                        entryMode = hostPosEntryMode,
                        cvmAction = cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isVerifyPin = isVerifyPin,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                    )
                }
            }
        }

        // No completion request means no completion call; the flow ends.
        val input = completionInput ?: return Step.END_FLOW
        val result = completionStep.execute(input)

        return if (result.isError()) {
            // Only the issuer-script error code leads to a restart; any other completion error
            // ends the flow.
            return if (result.toError().errorCode == CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode) {
                Step.RESTART_TRANSACTION
            } else {
                Step.END_FLOW
            }
        } else {
            // Success and failure both end the flow; only success stores the completion result.
            completionOutput = result
            // TODO : show result screen
            // Happy case
            Step.END_FLOW
        }
    }

    internal suspend fun performRestartTransactionStep(): Step {
        TODO("Not implemented yet")
    }

    /**
     * Passes only the entry mode to end-flow, ignores its result, and always returns the exit
     * step, which stops execute's loop.
     */
    internal suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        val endFlowInput = EndFlowInput(
            entryMode = workflowInput.entryMode
        )

        endFlowSteps.execute(endFlowInput)

        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    /**
     * Defaults to the request stored by cardholder verification; on success it stores the output
     * and goes straight to online processing, skipping risk management and ICC preparation.
     */
    internal suspend fun performCardholderVerificationMagneticStep(
        input: CardholderVerificationMagneticInput? = cardholderVerificationMagneticInput
    ): Step {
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
                cardholderVerificationMagneticOutput = result.data
                Step.ONLINE_PROCESSING
            }
        }
    }

    /**
     * Defaults to the stored EMV request; on success it stores the output, whose PAN entry mode,
     * PIN data, CVM and PIN flag later feed the host Transaction and completion, and moves on to
     * risk management.
     */
    internal suspend fun performCardholderVerificationEMVStep(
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
                cardholderVerificationEMVOutput = result.data
                Step.RISK_MANAGEMENT
            }
        }
    }

    companion object {
        /**
         * Stands for "no host selected" when the workflow input has no host index.
         */
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }
}
