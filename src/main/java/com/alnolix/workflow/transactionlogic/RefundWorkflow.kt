/*
 * Runs a refund as a state machine: each step method does one stage and returns the next Step, and
 * execute keeps dispatching until EXIT_TRANSACTION_LOGIC_FLOW ends the loop. Chip and contactless
 * refunds go through validation, EMV cardholder verification, risk management, ICC data
 * preparation, online processing and completion. Magnetic, fallback and manual refunds skip risk
 * management and ICC data preparation. Each stage stores its input or output in a nullable field
 * that later stages read, so the fields also carry data between steps. Almost every failure goes
 * to END_FLOW, and the final transaction is chosen from whichever fields the run managed to fill.
 */
package com.alnolix.workflow.transactionlogic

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
import com.alnolix.workflow.types.minus
import com.alnolix.workflow.types.encoded
import com.alnolix.workflow.types.toPanEntryMode
import com.alnolix.workflow.types.convertToHostEntryMode
import com.alnolix.workflow.types.encode
import com.alnolix.workflow.types.getIssuerIndex

/**
 * The step collaborators, transaction counter and remote SDE provider are injected, so this class
 * only chooses the order of steps and moves data between them.
 */
class RefundWorkflow(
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

    ) {
    /**
     * Copied from the input at the start of execute, with -1 when the input has none; the online,
     * offline, completion and magnetic verification inputs use this copy.
     */
    private var selectedHostIndex: Int = -1
    /**
     * Every result field below starts null and is filled only when its step runs, so a null later
     * means that step was skipped or failed; getTransaction depends on this.
     */
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null
    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null
    private var onlineProcessingInput: OnlineProcessingInput? = null
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    private var completionInput: CompletionInput? = null
    /**
     * Set only when the completion step returns success, because error results go straight to a
     * return and are never stored here.
     */
    private var completionOutput: Result<Transaction>? = null
    private var offlineTransactionInput: OfflineProcessingInput? = null
    private var offlineTransactionOutput: Result<Transaction>? = null
    private var endFlowInput: EndFlowInput? = null

    /**
     * Only selectedHostIndex is reset at the start, so the other fields keep whatever an earlier
     * call on the same instance stored in them.
     */
    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        selectedHostIndex = workflowInput.selectedHostIndex ?: -1

        // Every run starts at validation, and the loop stops only after a step returns
        // EXIT_TRANSACTION_LOGIC_FLOW, which only the end-flow step does.
        var nextStep: Step? = Step.TRANSACTION_VALIDATION
        while (nextStep != null) {
            Logger.d("Step = $nextStep")
            // Step values with no branch here go to END_FLOW, so an unexpected step still runs the
            // end-flow logic before leaving.
            nextStep = when (nextStep) {
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)
                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)
                Step.RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)
                Step.ICC_DATA_PREPARATION -> performIccDataPreparationStep(workflowInput)
                Step.OFFLINE_TRANSACTION -> performOfflineTransactionSteps(workflowInput)
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                Step.COMPLETION -> performCompletionStep(workflowInput)
                Step.RESTART_TRANSACTION -> performRestartTransactionStep()
                Step.END_FLOW -> performEndFlowStep(workflowInput)
                Step.EXIT_TRANSACTION_LOGIC_FLOW -> null
                else -> Step.END_FLOW
            }
        }
        // The result is always FINISH, whatever path was taken; approval or decline is carried
        // only in the txnStatus of the transaction from getTransaction.
        return TransactionLogicOutput(
            TransactionLogicWorkflowResult.FINISH,
            getTransaction(workflowInput)
        )
    }

    /**
     * The end-flow step only needs the entry mode, and it always leads to exit, so every path that
     * reaches END_FLOW ends the loop on the next pass.
     */
    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        val endFlowInput = EndFlowInput(
            workflowInput.entryMode
        )
        endFlowSteps.execute(endFlowInput)
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    private fun performRestartTransactionStep(): Step {
        TODO("Not implemented yet")
    }

    /**
     * Builds the completion input from either the card's own decline or the online result, runs
     * the completion step, and maps its result to the next step.
     */
    private suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        Logger.d(
            "offlineTransactionOutput is $offlineTransactionOutput \n" +
                "offlineTransactionInput is $offlineTransactionInput \n" +
                "onlineProcessingOutput is $onlineProcessingOutput \n" +
                "onlineProcessingInput is $onlineProcessingInput"
        )
        // The PIN flag comes from the verification output that matches the entry mode; if that
        // step never ran or its output cast failed, it is false.
        val isVerifyPin =
            if (workflowInput.entryMode in listOf(
                    EntryMode.MANUAL,
                    EntryMode.MAGSTRIPE,
                    EntryMode.FALLBACK
                )
            ) {
                cardholderVerificationMagneticOutput?.isVerifyPin ?: false
            } else {
                cardholderVerificationEMVOutput?.isVerifyPin ?: false
            }

        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        Logger.d("cardActionAnalysis $cardActionAnalysis")
        // Online authorisation counts as requested only when risk management returned ARQC; a TC,
        // an AAC or no risk output at all gives false.
        val isOnlineAuthorisationRequested: Boolean = cardActionAnalysis == CardActionAnalysis.ARQC

        // An AAC means the card declined the refund, so completion runs without any host exchange
        // and is marked as denied by card analysis.
        if (cardActionAnalysis == CardActionAnalysis.AAC) {
            val transaction = createHostTransactionInput(workflowInput)
            // If the host transaction cannot be built, because entryMode or totalAmount is null, a
            // bare transaction carrying only the REFUND type is used so completion still receives
            // something.
            completionInput = CompletionInput(
                true,
                selectedHostIndex,
                transaction ?: Transaction(
                    transactionType = TransactionType.REFUND.name
                ),
                isOfflineApproved = false,
                isDeniedByCardAnalysis = true,
                isVerifyPin = isVerifyPin,
                appPreferredName = workflowInput.appPreferredName,
                isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
            )
        } else {
            // Without an online output and without an AAC, no completion input is built here, and
            // the check after this block sends the flow to END_FLOW.
            onlineProcessingOutput?.let { processingOutput ->
                val hostIndex =
                    onlineProcessingInput?.hostIndex ?: return Step.END_FLOW
                val transaction = processingOutput.data
                val entryMode = workflowInput.entryMode

                // The two unable flags are both derived from the same online error code, and
                // cvmAction comes only from the EMV verification output, so it is null on magnetic
                // paths.
                completionInput = processingOutput.run {
                    CompletionInput(
                        isUnableToGoOnline = HostCommunicationHelper.isUnableSendToHost(
                            processingOutput.errorCode
                        ),
                        hostIndex = hostIndex,
                        transaction = transaction,
                        isOfflineApproved = false,
                        isUnableReceivedResponse = HostCommunicationHelper.isUnableToReceiveResponse(
                            processingOutput.errorCode
                        ),
                        entryMode = entryMode?.convertToHostEntryMode(),
                        cvmAction = cardholderVerificationEMVOutput?.cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isVerifyPin = isVerifyPin,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
                    )
                }
            }
        }
        completionInput?.let {
            completionStep.execute(it).apply {
                if (this.isError()) {
                    // Only NEED_EXECUTE_ISSUER_SCRIPT leads to RESTART_TRANSACTION; every other
                    // completion error ends the flow without setting completionOutput.
                    return if (this.toError().errorCode == CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode
                    ) {
                        Step.RESTART_TRANSACTION
                    } else {
                        Step.END_FLOW
                    }
                } else {
                    completionOutput = this
                }
            }
        } ?: return Step.END_FLOW
        // Success also ends the flow; the stored completionOutput is what getTransaction later
        // marks as approved.
        return Step.END_FLOW
    }

    /**
     * Sends the refund to the host and chooses between completion and ending the flow based on the
     * online step's error code.
     */
    private suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        val hostTransactionInput = createHostTransactionInput(workflowInput)
        // Checks the input's own host index rather than selectedHostIndex, so a missing host never
        // reaches the host as -1.
        if (workflowInput.selectedHostIndex == null || hostTransactionInput == null) {
            Logger.e("RefundWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        onlineProcessingInput =
            OnlineProcessingInput(selectedHostIndex, hostTransactionInput) ?: return Step.COMPLETION

        // Stays null for a successful result with no error code or an unlisted one, and the final
        // elvis then turns that into COMPLETION.
        var nextStep: Step? = null
        onlineProcessingSteps.execute(onlineProcessingInput!!).run {
            if (this.isSuccess()) {
                onlineProcessingOutput = (this.toData() as? OnlineProcessingOutput)
                // If the success data is not an OnlineProcessingOutput, the cast gives null, no
                // branch matches, and the flow still goes to COMPLETION with no online output
                // stored.
                when (onlineProcessingOutput?.errorCode) {
                    // Errors during sending or receiving still go to completion, where
                    // HostCommunicationHelper turns the same code into the unable-to-go-online or
                    // unable-to-receive flags.
                    OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode,
                    OnlineErrorCode.COMMUNICATION_ERROR.errorCode,
                    -> {
                        nextStep = Step.COMPLETION
                    }
                    // No connection, failed pending advice, failed reversal and a locked batch
                    // each end the flow without completion, so getTransaction falls back to the
                    // online output as a decline.
                    OnlineErrorCode.NO_INTERNET.errorCode -> {
                        nextStep = Step.END_FLOW
                    }
                    OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode -> {
                        nextStep = Step.END_FLOW
                    }
                    OnlineErrorCode.DO_REVERSAL_FAILED.errorCode -> {
                        nextStep = Step.END_FLOW
                    }
                    OnlineErrorCode.BATCH_LOCKED.errorCode -> {
                        nextStep = Step.END_FLOW
                    }
                }
            } else {
                nextStep = Step.END_FLOW
            }
        }

        return nextStep ?: Step.COMPLETION
    }

    /**
     * Builds the host Transaction from the workflow input plus whatever verification and ICC
     * results have already been stored; it returns null only when entryMode or totalAmount is
     * null.
     */
    private fun createHostTransactionInput(workflowInput: TransactionLogicInput): Transaction? {
        if (workflowInput.entryMode == null ||
            workflowInput.totalAmount == null
        ) {
            return null
        }

        // Track2 is rebuilt from the equivalent data's PAN value, expiry, service code and
        // discretionary data; with no equivalent data it stays null.
        val track2 =
            if (workflowInput.track2EquivalentData != null) {
                workflowInput.track2EquivalentData?.run {
                    Track2(pan.value, expirationDate, serviceCode, discretionaryData)
                }
            } else {
                null
            }

        // The other amount is subtracted from the total, for example a total of 1000 with an other
        // amount of 200 gives 800, and this same value is used as both the authorised and the
        // transaction amount.
        val amount =
            if (workflowInput.otherAmount == null) {
                workflowInput.totalAmount
            } else {
                workflowInput.totalAmount - workflowInput.otherAmount
            }

        // The current date and time are read only as defaults, and the input's own transactionDate
        // and transactionTime take precedence when they are present.
        val dateTimeFormat = "yyMMdd"
        val currentDate = DateConverter.getCurrentDateTime(dateTimeFormat)
        val timeFormat = "HHmmss"
        val currentTime = DateConverter.getCurrentDateTime(timeFormat)

        // Magnetic entries take the magnetic verification result, all others the EMV one
        val posEntryModeValue = when (workflowInput.entryMode) {
            // For magnetic-style entries the PAN part comes from the entry mode itself, and a
            // missing PIN entry mode is encoded as UNKNOWN; the joined string is then BCD-packed.
            EntryMode.MAGSTRIPE, EntryMode.FALLBACK, EntryMode.MANUAL -> {
                cardholderVerificationMagneticOutput?.run {
                    val posEntryMode =
                        "${workflowInput.entryMode.toPanEntryMode().encoded()}${(pinEntryMode ?: PinEntryMode.UNKNOWN).encoded()}"
                    posEntryMode.bcdBytes()
                }
            }
            else -> {
                // For chip and contactless entries both parts come from the EMV verification
                // output, with UNKNOWN used for either one that is missing; without that output
                // the POS entry mode is null.
                cardholderVerificationEMVOutput?.run {
                    val posEntryMode =
                        "${panEntryMode?.encoded() ?: PanEntryMode.UNKNOWN.encoded()}${(pinEntryMode ?: PinEntryMode.UNKNOWN).encoded()}"
                    posEntryMode.bcdBytes()
                }
            }
        }

        val operation = TransactionType.REFUND.name
        val hostEntryMode = workflowInput.entryMode.convertToHostEntryMode()
        val otherAmount = workflowInput.otherAmount
        // The cryptogram, ATC, ICC data, TVR, TSI and unpredictable number are all null unless ICC
        // data preparation ran, which happens only for chip and contactless entry after a TC or
        // ARQC.
        val applicationCryptogram =
            iccDataPreparationOutput?.applicationCryptogram
        val applicationIdentifier = workflowInput.aid
        val applicationTransactionCounter =
            iccDataPreparationOutput?.applicationTransactionCounter
        val iccData = iccDataPreparationOutput?.iccData
        val tvr = iccDataPreparationOutput?.tvr
        val tsi = iccDataPreparationOutput?.tsi
        val unPredictableNumber = iccDataPreparationOutput?.unpredictableNumber
        val transactionDate = workflowInput.transactionDate ?: currentDate
        val transactionTime = workflowInput.transactionTime ?: currentTime
        val cardHolderName = workflowInput.cardHolderName
        val expiredDate = workflowInput.expiredDate
        val pan = workflowInput.pan
        val panSequenceNumber = workflowInput.panSequenceNumber
        // PIN data follows the same magnetic-or-EMV split as the POS entry mode, so it is null
        // when the matching verification step produced no output.
        val pinData =
            if (workflowInput.entryMode in listOf(EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK)) {
                cardholderVerificationMagneticOutput?.pinData
            } else {
                cardholderVerificationEMVOutput?.pinData
            }
        val track2EquivalentData = workflowInput.track2EquivalentData
        val posConditionCode = PosConditionCode.NORMAL.encode()

        // The extended data always carries the same fixed privateUse63 value, whatever the refund
        // contains.
        val extendData =
            ExtendedData(
                privateUse63 = "field63",
            )
        val applicationUsageControl = workflowInput.auc
        val applicationExpiredDate = workflowInput.aidExpiryDate
        val applicationVersionNumber = workflowInput.aidVersionNumber
        // The issuer index is chosen by getIssuerIndex from the entry mode and both verification
        // outputs, then turned into a string; a null index leaves issuerID null.
        val selectedIssuerIndex = getIssuerIndex(
            workflowInput.entryMode,
            cardholderVerificationMagneticOutput,
            cardholderVerificationEMVOutput
        )?.toString()
        return Transaction(
            transactionType = operation,
            amountAuthorizedNumeric = amount,
            amountOtherNumeric = otherAmount,
            applicationCryptogram = applicationCryptogram,
            applicationExpirationDate = applicationExpiredDate,
            applicationIdentifierTerminal = applicationIdentifier,
            applicationUsageControl = applicationUsageControl,
            applicationTransactionCounter = applicationTransactionCounter,
            applicationVersionNumber = applicationVersionNumber,
            cardHolderName = cardHolderName,
            expiredDate = expiredDate,
            issuerID = selectedIssuerIndex,
            primaryAccountNumber = pan,
            panSequenceNumber = panSequenceNumber,
            posEntryMode = posEntryModeValue,
            pinData = pinData,
            tsi = tsi,
            tvr = tvr,
            track2EquivalentData = track2EquivalentData,
            track2 = track2,
            transactionAmount = amount,
            transactionDate = transactionDate,
            unpredictableNumber = unPredictableNumber,
            transactionTime = transactionTime,
            posConditionCode = posConditionCode,
            iccData = iccData,
            entryMode = hostEntryMode,
            extData = extendData,
        )
    }

    /**
     * Only chip, contactless and fall-forward entries collect EMV tag data; any other entry mode
     * goes straight to online processing without ICC data.
     */
    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput): Step {
        when (workflowInput.entryMode) {
            EntryMode.CONTACT, EntryMode.CLESS_EMV, EntryMode.CLESS_MSD, EntryMode.FALL_FORWARD -> {
                // A missing card scheme, an empty tag list for that scheme and entry mode, or no
                // card action from risk management each end the flow before any ICC data is
                // collected.
                if (workflowInput.cardScheme == null) return Step.END_FLOW
                val listTagForEmvData =
                    EmvRequiredTags.getListTagForEmvData(
                        workflowInput.cardScheme,
                        workflowInput.entryMode,
                    )
                val cardActionAnalysis =
                    riskManagementStepsOutput?.cardActionAnalysis
                if (listTagForEmvData.isNullOrEmpty() || cardActionAnalysis == null) {
                    return Step.END_FLOW
                }
                val iccDataPreparationInput =
                    IccDataPreparationInput(listTagForEmvData, cardActionAnalysis)
                // The output is stored before the branch, so even an AAC path carries ICC data
                // into completion through createHostTransactionInput.
                iccDataPreparationOutput = iccDataPreparationSteps.execute(iccDataPreparationInput)

                // The when returns a value, so it must cover every CardActionAnalysis value;
                // adding a value means adding a branch here.
                return when (cardActionAnalysis) {
                    CardActionAnalysis.ARQC,
                    CardActionAnalysis.TC,
                    -> {
                        Step.ONLINE_PROCESSING
                    }
                    CardActionAnalysis.AAC,
                    -> {
                        Step.COMPLETION
                    }
                }
            }
            else -> {
                return Step.ONLINE_PROCESSING
            }
        }
    }

    /**
     * Runs terminal risk management and sends TC or ARQC results to ICC data preparation and
     * everything else, including AAC or no output, to completion.
     */
    private suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        if (workflowInput.entryMode == null || workflowInput.cardScheme == null) {
            Logger.e("Invalid Parameter!entryMode = ${workflowInput.entryMode}cardScheme = ${workflowInput.cardScheme}")
            return Step.END_FLOW
        }

        val inputData =
            RiskManagementInput(
                workflowInput.entryMode,
                workflowInput.cardScheme,
            )
        riskManagementSteps.execute(inputData).run {
            when (this) {
                is Result.Error -> return Step.END_FLOW
                is Result.Success -> {
                    // The cast allows null but not another type, so success data of a different
                    // non-null type would throw out of the workflow instead of ending the flow.
                    riskManagementStepsOutput = this.toData() as TerminalRiskManagementOutput?
                }
            }
        }

        return when {
            riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.TC ||
                riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.ARQC -> {
                Step.ICC_DATA_PREPARATION
            }
            else -> {
                Step.COMPLETION
            }
        }
    }

    /**
     * Checks the shared required fields, then sends the input to either the EMV or the magnetic
     * verification path based on the entry mode.
     */
    private suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {
        // These three fields are checked once here, so both branches below can use them as
        // non-null without further checks.
        if (workflowInput.totalAmount == null ||
            workflowInput.selectedHostIndex == null ||
            workflowInput.indexOfSelectedCurrency == null
        ) {
            Logger.e("RefundWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        // A null entry mode, and any mode not listed, including FALL_FORWARD, ends the flow at
        // this point.
        when (workflowInput.entryMode) {
            EntryMode.CONTACT, EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> {
                // The chip and contactless path also needs aid, firstCvmAction, cardScheme and
                // pan; any one of them missing ends the flow without logging.
                val entryMode =
                    workflowInput.entryMode ?: return Step.END_FLOW
                val aid = workflowInput.aid ?: return Step.END_FLOW
                val firstCvmAction =
                    workflowInput.firstCvmAction ?: return Step.END_FLOW
                val availableAmount = workflowInput.totalAmount
                val transactionType = TransactionType.REFUND
                val cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW
                val inputPan = workflowInput.pan ?: return Step.END_FLOW
                // The host index, already checked for null above, is passed as hostIndex.
                val messagingSource = workflowInput.selectedHostIndex.toLong()
                val filteredAcquirerList = workflowInput.filteredAcquirerList

                val inputData =
                    CardholderVerificationEMVInput(
                        entryMode = entryMode,
                        aid = aid,
                        firstCvmAction = firstCvmAction,
                        totalAmount = availableAmount,
                        transactionType = transactionType,
                        cardScheme = cardScheme,
                        primaryAccountNumber = inputPan,
                        hostIndex = messagingSource,
                        filteredAcquirerList = filteredAcquirerList,
                    )
                // The input is stored before it is run, so the field holds it even when
                // verification then fails.
                cardholderVerificationEMVInput = inputData
                return performCardholderVerificationEMVStep(inputData)
            }
            // The magnetic path needs only pan among the optional fields; its success goes
            // straight to online processing, skipping risk management and ICC data.
            EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK -> {
                val inputPan = workflowInput.pan ?: return Step.END_FLOW
                // selectedHostIndex equals the input's index here, because the null check above
                // has already passed.
                val panSource = selectedHostIndex.toLong()
                val currencyIndex =
                    workflowInput.indexOfSelectedCurrency.toLong()
                val availableAmount = workflowInput.totalAmount
                val transactionType = TransactionType.REFUND
                val entryMode = workflowInput.entryMode

                val inputData =
                    CardholderVerificationMagneticInput(
                        inputPan,
                        panSource,
                        currencyIndex,
                        availableAmount,
                        transactionType,
                        entryMode,
                    )
                cardholderVerificationMagneticInput = inputData
                return performCardholderVerificationMagneticStep(inputData)
            }
            else -> {
                return Step.END_FLOW
            }
        }
    }

    /**
     * The default falls back to the stored input, but the call above always passes the input
     * explicitly.
     */
    private suspend fun performCardholderVerificationEMVStep(input: CardholderVerificationEMVInput? = cardholderVerificationEMVInput): Step {
        if (input == null) {
            Logger.d("Input cardholder verification EMV is NULL")
            return Step.END_FLOW
        }
        cardholderVerificationEMVSteps.execute(input).run {
            when (this) {
                is Result.Success -> {
                    // A success whose data is not the expected type stores null and still moves on
                    // to risk management, so later PIN and CVM values read as absent.
                    cardholderVerificationEMVOutput =
                        this.data as? CardholderVerificationEMVOutput
                    return Step.RISK_MANAGEMENT
                }
                is Result.Error -> {
                    Logger.e(this.toString())
                    return Step.END_FLOW
                }
            }
        }
    }

    /**
     * Mirrors the EMV variant but continues to online processing, because magnetic entries have no
     * card risk analysis.
     */
    private suspend fun performCardholderVerificationMagneticStep(input: CardholderVerificationMagneticInput? = cardholderVerificationMagneticInput): Step {
        if (input == null) {
            Logger.d("Input cardholder verification magnetic is NULL")
            return Step.END_FLOW
        }

        cardholderVerificationMagneticSteps.execute(input).run {
            when (this) {
                is Result.Success -> {
                    cardholderVerificationMagneticOutput =
                        this.data as? CardholderVerificationMagneticOutput
                    return Step.ONLINE_PROCESSING
                }
                is Result.Error -> {
                    Logger.e(this.toString())
                    return Step.END_FLOW
                }
            }
        }
    }

    /**
     * Builds the host transaction and runs the offline step; success stores the result and goes to
     * completion, while any missing data or error ends the flow.
     */
    private suspend fun performOfflineTransactionSteps(workflowInput: TransactionLogicInput): Step {
        val hostTransactionInput = createHostTransactionInput(workflowInput)
        if (workflowInput.selectedHostIndex == null || hostTransactionInput == null) {
            Logger.e("RefundWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        offlineTransactionInput =
            OfflineProcessingInput(selectedHostIndex, hostTransactionInput) ?: return Step.END_FLOW

        offlineTransactionStep.execute(offlineTransactionInput!!).apply {
            if (this.isError()) {
                return Step.END_FLOW
            } else {
                offlineTransactionOutput = this
            }
        }
        return Step.COMPLETION
    }

    /**
     * Passes pan, merchantId, host index and transaction type as they are, nullable ones included,
     * and leaves it to the validation step to reject them.
     */
    private suspend fun performTransactionValidation(workflowInput: TransactionLogicInput): Step {
        TransactionValidationInput(
            pan = workflowInput.pan,
            merchantId = workflowInput.merchantId,
            hostIndex = workflowInput.selectedHostIndex,
            transactionType = workflowInput.transactionType,
        ).let { it ->
            transactionValidationStep.execute(it).run {
                when (this) {
                    is Result.Success -> return Step.CARDHOLDER_VERIFICATION
                    is Result.Error -> {
                        Logger.w("Cannot validate the transaction")
                        return Step.END_FLOW
                    }
                }
            }
        }
    }

    /**
     * Picks the most advanced stored result and stamps its status, so the output shows how far the
     * refund got.
     */
    private fun getTransaction(
        workflowInput: TransactionLogicInput
    ): Transaction? {
        // A completion result exists only after success, so this branch returns the host's
        // transaction marked approved; its data may itself be null.
        if (completionOutput != null) {
            return if (completionOutput!!.isError()) {
                completionInput?.transaction?.copy(
                    txnStatus = TransactionStatus(isDeclined = true),
                )
            } else {
                completionOutput!!.toData()?.copy(
                    txnStatus =
                    TransactionStatus(
                        isApproved = true,
                    ),
                )
            }
        }

        // A completion input without an output means completion failed or asked for a restart, so
        // the transaction sent to completion is returned as declined.
        if (completionInput != null) {
            return completionInput!!.transaction.copy(
                txnStatus = TransactionStatus(isDeclined = true),
            )
        }

        // Reached when completion never ran after online processing, such as after NO_INTERNET or
        // BATCH_LOCKED, so the host's reply data is returned as declined.
        if (onlineProcessingOutput != null) {
            return onlineProcessingOutput!!.data.copy(
                txnStatus =
                TransactionStatus(
                    isDeclined = true,
                ),
            )
        }

        // Reached when the online request was built but the online step failed, so the request
        // itself is returned as declined.
        if (onlineProcessingInput != null) {
            return onlineProcessingInput!!.requestTransaction.copy(
                txnStatus =
                TransactionStatus(
                    isDeclined = true,
                ),
            )
        }

        // With no step results at all, a fresh transaction is built and marked declined; this is
        // null when entryMode or totalAmount is missing.
        return createHostTransactionInput(workflowInput)?.copy(
            txnStatus =
            TransactionStatus(
                isDeclined = true,
            ),
        )
    }

    companion object {
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }
}
