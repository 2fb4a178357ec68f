/*
 * Runs the void of a pre-authorisation as a step machine. execute starts at transaction validation
 * and loops; each handler calls one injected step component and returns the next Step. Manual and
 * magnetic entries go from cardholder verification straight to online processing. Chip and
 * contactless entries pass through risk management and, for TC or ARQC, ICC data preparation
 * before going online. Handlers keep their outputs in private fields that later handlers read to
 * build the host Transaction and the completion input, so the handler order matters. Every failure
 * path ends in END_FLOW, which runs the end-flow steps and exits the loop.
 */
package com.alnolix.workflow.transactionlogic

import com.alnolix.ingp.hostp.Transaction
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
import com.alnolix.workflow.types.convertToHostEntryMode
import com.alnolix.workflow.types.HostCommunicationHelper
import com.alnolix.workflow.types.getIssuerIndex
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.PanEntryMode
import com.alnolix.workflow.types.PinEntryMode
import com.alnolix.workflow.types.encoded
import com.alnolix.workflow.types.toPanEntryMode
import com.alnolix.workflow.types.PosConditionCode
import com.alnolix.workflow.types.encode
import com.alnolix.workflow.types.TransactionLogicInput
import com.alnolix.workflow.types.TransactionLogicOutput
import com.alnolix.workflow.types.TransactionLogicWorkflowResult
import com.alnolix.workflow.types.TransactionType

/**
 * Each step component is driven by the handler of the same name. posDataCode is passed unchanged
 * into the ExtendedData of every host Transaction that createHostTransactionInput builds.
 */
class VoidPreAuthWorkflow(
    private val transactionValidationStep: TransactionValidationStep,
    private val cardholderVerificationMagneticSteps: CardholderVerificationMagneticSteps,
    private val cardholderVerificationEMVSteps: CardholderVerificationEMVSteps,
    private val riskManagementSteps: RiskManagementSteps,
    private val iccDataPreparationSteps: IccDataPreparationSteps,
    private val onlineProcessingSteps: OnlineProcessingSteps,
    private val completionStep: CompletionStep,
    private val restartTransactionStep: RestartTransactionStep,
    private val endFlowSteps: EndFlowSteps,
    private val transactionCounter: TransactionCounter,
    private val remoteSdeProvider: RemoteSdeProvider,
    // The POS data code (DE22) the host's void request requires; the caller prepares it.
    private val posDataCode: String? = null
) {
    /**
     * Results carried between handlers: an earlier handler writes these fields and a later one
     * reads them. On the magnetic path the EMV, risk and ICC fields stay null, so any value
     * derived from them is null or false there.
     */
    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null
    /**
     * Read by ICC preparation and completion. Its cardActionAnalysis decides between going online
     * and the AAC denial branch.
     */
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null
    /**
     * Null unless ICC preparation ran. The TVR, cryptogram, TSI, ATC, unpredictable number and ICC
     * data of the host Transaction then stay null.
     */
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null
    private var onlineProcessingInput: OnlineProcessingInput? = null
    /**
     * Set only when online processing returns Success. Its data becomes the transaction in
     * execute's result, and its error code drives completion.
     */
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    private var completionInput : CompletionInput? = null
    private var completionOutput: Result<Transaction>? = null
    /**
     * Holds -1 until execute copies the input's host index. Handlers use this field rather than
     * the input value when building step inputs.
     */
    private var selectedHostIndex : Int = DEFAULT_INVALID_HOST_INDEX

    /**
     * The result is always FINISH, whichever path ran. Success or failure shows only in the
     * transaction, which is the host response data or null. For example, a validation error goes
     * TRANSACTION_VALIDATION, END_FLOW, EXIT_TRANSACTION_LOGIC_FLOW and returns FINISH with a null
     * transaction.
     */
    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        // A missing host index falls back to -1. Cardholder verification and online processing
        // reject a null input index anyway, so that value never reaches their step inputs.
        selectedHostIndex = workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX
        var currentStep: Step? = Step.TRANSACTION_VALIDATION

        // Each handler returns the next step, and the loop stops once a step maps to null.
        // EXIT_TRANSACTION_LOGIC_FLOW maps to null, and so does any step without its own branch,
        // which therefore stops without running END_FLOW.
        while (currentStep != null) {
            Logger.d("Step = $currentStep")
            currentStep = when (currentStep) {
                // Step 1
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)
                // Step 2
                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)
                // Step 3
                Step.RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)
                // Step 4
                Step.ICC_DATA_PREPARATION -> performIccDataPreparationStep(workflowInput)
                // Step 5
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                // Step 6
                Step.COMPLETION -> performCompletionStep(workflowInput)

                // End flow
                Step.RESTART_TRANSACTION -> performRestartTransactionStep()
                Step.END_FLOW -> performEndFlowStep(workflowInput)

                // Exit flow
                Step.EXIT_TRANSACTION_LOGIC_FLOW -> null
                else -> null
            }
        }

        // onlineProcessingOutput is null when online processing never ran or returned an error, so
        // the transaction is null in those cases.
        return TransactionLogicOutput(
            transactionResult = TransactionLogicWorkflowResult.FINISH,
            transaction = onlineProcessingOutput?.data
        )
    }

    /**
     * Passes the PAN, merchant, host index and transaction type on without checking them for null.
     * Any rule about missing values is left to the validation step.
     */
    internal suspend fun performTransactionValidation(
        workflowInput: TransactionLogicInput
    ): Step {
        val transactionValidationInput = TransactionValidationInput(
            pan = workflowInput.pan,
            merchantId = workflowInput.merchantId,
            hostIndex = workflowInput.selectedHostIndex,
            transactionType = workflowInput.transactionType
        )
        val transactionValidationResult = transactionValidationStep.execute(transactionValidationInput)
        // Only a Success result moves on to cardholder verification. An error ends the flow after
        // a warning.
        return when (transactionValidationResult) {
            is Result.Success -> {
                Step.CARDHOLDER_VERIFICATION
            }

            is Result.Error -> {
                Logger.w("Cannot validate the transaction")
                return Step.END_FLOW
            }
        }
    }

    /**
     * Chooses the magnetic or the EMV verification by entry mode, builds its input, stores it in a
     * field and runs it at once. The result of that run is returned as the next step.
     */
    internal suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {
        // These five values are needed by both input types. Checking them here lets the !!
        // operators below rely on them being present.
        if (workflowInput.totalAmount == null
            || workflowInput.selectedHostIndex == null
            || workflowInput.indexOfSelectedCurrency == null
            || workflowInput.transactionType == null
            || workflowInput.pan == null
        ) {
            Logger.e("Invalid Parameter! totalAmount = ${workflowInput.totalAmount}, selectedHostIndex = ${workflowInput.selectedHostIndex}, " +
                    "indexOfSelectedCurrency = ${workflowInput.indexOfSelectedCurrency}, transactionType = ${workflowInput.transactionType}, pan present = ${workflowInput.pan != null}")
            return Step.END_FLOW
        }
        // A missing entry mode ends the flow with no log line, unlike the parameter check above.
        val entryMode = workflowInput.entryMode ?: return Step.END_FLOW

        when(entryMode) {
            // Manual, magstripe and fallback entries share the magnetic verification. Its success
            // leads directly to ONLINE_PROCESSING, skipping risk management and ICC preparation.
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK -> {
                // selectedHostIndex here equals the input's index, already checked non-null above,
                // not -1. The transaction type is fixed to VOID_PREAUTH instead of taking the
                // input's type.
                cardholderVerificationMagneticInput = CardholderVerificationMagneticInput(
                    primaryAccountNumber = workflowInput.pan!!,
                    hostIndex = selectedHostIndex.toLong(),
                    currencyIndex = workflowInput.indexOfSelectedCurrency!!.toLong(),
                    totalAmount = workflowInput.totalAmount!!,
                    transactionType = TransactionType.VOID_PREAUTH,
                    entryMode = entryMode,
                )
                return performCardholderVerificationMagneticStep(cardholderVerificationMagneticInput)
            }
            // Contact and both contactless modes use the EMV verification. Its success continues
            // to RISK_MANAGEMENT.
            EntryMode.CONTACT,
            EntryMode.CLESS_MSD,
            EntryMode.CLESS_EMV -> {
                // The EMV input also needs the first CVM action, card scheme and AID. Without them
                // the flow ends before verification runs.
                if (workflowInput.firstCvmAction == null || workflowInput.cardScheme == null || workflowInput.aid == null) {
                    Logger.e("Invalid Parameter! firstCvmAction = ${workflowInput.firstCvmAction}, cardScheme = ${workflowInput.cardScheme}," +
                            "aid = ${workflowInput.aid}")
                    return Step.END_FLOW
                }
                cardholderVerificationEMVInput = CardholderVerificationEMVInput(
                    entryMode = entryMode,
                    aid = workflowInput.aid!!,
                    firstCvmAction = workflowInput.firstCvmAction!!,
                    totalAmount = workflowInput.totalAmount!!,
                    transactionType = TransactionType.VOID_PREAUTH,
                    cardScheme = workflowInput.cardScheme!!,
                    primaryAccountNumber = workflowInput.pan!!,
                    hostIndex = selectedHostIndex.toLong(),
                    filteredAcquirerList = workflowInput.filteredAcquirerList
                )
                return performCardholderVerificationEMVStep(cardholderVerificationEMVInput)
            }
            else -> {
                return Step.END_FLOW
            }
        }
    }

    /**
     * Builds the host request from the input plus whatever the verification and ICC steps stored.
     * It is called by online processing and by the AAC branch of completion, so the fields it
     * reads must be filled before those steps. It returns null when entry mode, amount or
     * transaction type is missing.
     */
    private fun createHostTransactionInput(
        workflowInput: TransactionLogicInput
    ): Transaction? {
        val entryMode = workflowInput.entryMode
        if (entryMode == null
            || workflowInput.totalAmount == null
            || workflowInput.transactionType == null
        ) {
            Logger.e("Invalid Parameter! entryMode = ${workflowInput.entryMode}, " +
                    "totalAmount = ${workflowInput.totalAmount}, transactionType = ${workflowInput.transactionType}")
            return null
        }
        // Copies the card's track 2 equivalent into a Track2, unwrapping the PAN value to a plain
        // string. It stays null when the input has no track 2 equivalent data.
        val track2Data = workflowInput.track2EquivalentData?.let {
            val panString = it.pan.value
            Track2(
                pan = panString,
                expirationDate = it.expirationDate,
                serviceCode = it.serviceCode,
                discretionaryData = it.discretionaryData
            )
        }
        // Joins the encoded PAN entry code and PIN entry code, then BCD-packs the digit string;
        // for instance "9010" would become two bytes. Magnetic modes take the PAN code from the
        // entry mode itself, and the EMV path takes it from the EMV output. A missing code becomes
        // UNKNOWN. posEntryMode is null when the matching verification output is null.
        val posEntryMode = when(entryMode) {
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK,
            EntryMode.MANUAL -> {
                cardholderVerificationMagneticOutput?.let {
                    "${entryMode.toPanEntryMode().encoded()}${(it.pinEntryMode ?: PinEntryMode.UNKNOWN).encoded()}".bcdBytes()
                }
            }
            else -> {
                cardholderVerificationEMVOutput?.let {
                    "${(it.panEntryMode ?: PanEntryMode.UNKNOWN).encoded()}${(it.pinEntryMode ?: PinEntryMode.UNKNOWN).encoded()}".bcdBytes()
                }
            }
        }
        // The current date and time are used only when the input has no transaction date or time.
        // Two calls of this method can therefore stamp different times.
        val date = DateConverter.getCurrentDateTime("yyMMdd")
        val time = DateConverter.getCurrentDateTime("HHmmss")
        // The amount fills both amountAuthorizedNumeric and transactionAmount. The type is fixed
        // to VOID_PREAUTH and the condition code to PREAUTH. The PIN block comes from whichever
        // verification path the entry mode selects.
        return Transaction(
            transactionType = TransactionType.VOID_PREAUTH.name,
            amountAuthorizedNumeric = workflowInput.totalAmount,
            tvr = iccDataPreparationOutput?.tvr,
            pinData = if (entryMode in listOf(EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK)) cardholderVerificationMagneticOutput?.pinData else cardholderVerificationEMVOutput?.pinData,
            primaryAccountNumber = workflowInput.pan,
            panSequenceNumber = workflowInput.panSequenceNumber,
            cardHolderName = workflowInput.cardHolderName,
            expiredDate = workflowInput.expiredDate,
            transactionDate = workflowInput.transactionDate ?: date,
            transactionTime = workflowInput.transactionTime ?: time,
            applicationCryptogram = iccDataPreparationOutput?.applicationCryptogram,
            authorisationCode = workflowInput.approveCode,
            posEntryMode = posEntryMode,
            tsi = iccDataPreparationOutput?.tsi,
            applicationIdentifierTerminal = workflowInput.aid,
            applicationTransactionCounter = iccDataPreparationOutput?.applicationTransactionCounter,
            unpredictableNumber = iccDataPreparationOutput?.unpredictableNumber,
            track2EquivalentData = workflowInput.track2EquivalentData,
            track2 = track2Data,
            transactionAmount = workflowInput.totalAmount,
            posConditionCode = PosConditionCode.PREAUTH.encode(),
            entryMode = entryMode.convertToHostEntryMode(),
            issuerID = getIssuerIndex(
                entryMode = entryMode,
                cardholderVerificationMagneticOutput = cardholderVerificationMagneticOutput,
                cardholderVerificationEMVOutput = cardholderVerificationEMVOutput
            )?.toString(),
            iccData = iccDataPreparationOutput?.iccData,
            extData = ExtendedData(
                privateUse63 = "field63",
                posDataCode = posDataCode
            )
        )
    }

    /**
     * Sends the built Transaction to the host through the online step and maps its error code to
     * the next step.
     */
    internal suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        val transaction = createHostTransactionInput(workflowInput)
        // A null transaction means createHostTransactionInput rejected the input and has already
        // logged the reason.
        if (workflowInput.selectedHostIndex == null || transaction == null) {
            Logger.e("Invalid Parameter! selectedHostIndex = ${workflowInput.selectedHostIndex}, transaction = $transaction")
            return Step.END_FLOW
        }
        val processingInput = OnlineProcessingInput(
            hostIndex = selectedHostIndex,
            requestTransaction = transaction
        )
        // The input is kept so completion can take its host index. Completion ends the flow if
        // that index is absent.
        onlineProcessingInput = processingInput
        val onlineProcessingResult = onlineProcessingSteps.execute(processingInput)
        return if (onlineProcessingResult is Result.Success) {
            // toData unwraps the Success payload. From here on its errorCode decides the step,
            // whatever the host answered.
            onlineProcessingOutput = onlineProcessingResult.toData()
            return when (onlineProcessingOutput?.errorCode) {
                // When the request may have reached the host but no usable response came back, the
                // flow still goes to completion. Completion receives flags derived from this error
                // code.
                OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode,
                OnlineErrorCode.COMMUNICATION_ERROR.errorCode -> {
                    Step.COMPLETION
                }
                // These errors stop before completion. No completion is recorded for a request
                // that was never sent or was blocked.
                OnlineErrorCode.NO_INTERNET.errorCode,
                OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode,
                OnlineErrorCode.DO_REVERSAL_FAILED.errorCode,
                OnlineErrorCode.BATCH_LOCKED.errorCode -> {
                    Step.END_FLOW
                }
                else -> {
                    Step.COMPLETION
                }
            }
        } else {
            // An error result leaves onlineProcessingOutput unchanged, and the flow ends.
            Step.END_FLOW
        }
    }

    /**
     * Runs terminal risk management for the entry mode and card scheme, then routes by the card
     * action analysis it returns.
     */
    internal suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        val entryMode = workflowInput.entryMode
        val cardScheme = workflowInput.cardScheme

        if (entryMode == null || cardScheme == null) {
            Logger.e("Invalid Parameter! entryMode = $entryMode, cardScheme = $cardScheme ")
            return Step.END_FLOW
        }

        val riskManagementStepsInput = RiskManagementInput(
            entryMode = entryMode,
            cardScheme = cardScheme
        )

        val riskManagementResult = riskManagementSteps.execute(riskManagementStepsInput)
        return when (riskManagementResult) {
            is Result.Success -> {
                riskManagementStepsOutput = riskManagementResult.toData()
                // TC and ARQC need ICC data for the online request. Any other analysis, AAC or
                // null, goes to completion, which treats AAC as a card denial.
                if (riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.TC
                    || riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.ARQC) {
                    Step.ICC_DATA_PREPARATION
                } else {
                    Step.COMPLETION
                }
            }
            is Result.Error -> {
                Step.END_FLOW
            }
        }
    }

    /**
     * Collects the EMV tags required for the card scheme and entry mode and has the ICC step
     * produce the chip data for the host request. Unlike the other handlers it does not suspend.
     */
    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput): Step {
        when(workflowInput.entryMode) {
            EntryMode.FALL_FORWARD,
            EntryMode.CLESS_EMV,
            EntryMode.CLESS_MSD,
            EntryMode.CONTACT -> {
                // A missing card scheme, an empty or null tag list, or a missing analysis each
                // ends the flow before any ICC data is read.
                val cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW
                val entryMode = workflowInput.entryMode
                val tagList = EmvRequiredTags.getListTagForEmvData(cardScheme, entryMode)
                val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
                if (tagList.isNullOrEmpty() || cardActionAnalysis == null) {
                    return Step.END_FLOW
                }
                val iccDataPreparationInput = IccDataPreparationInput(
                    emvTags = tagList,
                    cardActionAnalysis = cardActionAnalysis
                )
                // The ICC step returns its output directly rather than a Result, so there is no
                // error branch here.
                iccDataPreparationOutput = iccDataPreparationSteps.execute(iccDataPreparationInput)
                // ARQC and TC go online, and AAC goes to completion. The
                // ICC output is stored before branching, so the host transaction built later can
                // use it.
                return when (cardActionAnalysis) {
                    CardActionAnalysis.TC -> Step.ONLINE_PROCESSING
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
     * Reached only when completion reports that issuer scripts must run. It always ends the flow.
     */
    internal suspend fun performRestartTransactionStep(): Step {
        // Issuer scripts are not re-run; the flow ends.
        Logger.e("Restart transaction is not supported, ending the flow")
        return Step.END_FLOW
    }

    /**
     * Builds the completion input from one of two sources: a card denial (AAC) or the online
     * response. It then runs the completion step and routes by its result.
     */
    internal suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        Logger.d(
            "onlineProcessingOutput: $onlineProcessingOutput \n" +
                    "onlineProcessingInput: $onlineProcessingInput \n" +
                    "riskManagementOutput: $riskManagementStepsOutput"
        )
        // The PIN-verified flag comes from the verification path that matches the entry mode. It
        // is false when that output is missing.
        val isVerifyPin = if (workflowInput.entryMode in listOf(EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK)) {
            cardholderVerificationMagneticOutput?.isVerifyPin ?: false
        } else {
            cardholderVerificationEMVOutput?.isVerifyPin ?: false
        }
        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        Logger.d("cardActionAnalysis $cardActionAnalysis")
        // True only for ARQC. On the magnetic path no analysis exists, so the flag is false.
        val isOnlineAuthorisationRequested = cardActionAnalysis == CardActionAnalysis.ARQC
        if (cardActionAnalysis == CardActionAnalysis.AAC) {
            // An AAC denial never went online. The request is rebuilt from local data, and a bare
            // VOID_PREAUTH Transaction stands in if the rebuild returns null.
            completionInput = CompletionInput(
                isUnableToGoOnline = true,
                hostIndex = selectedHostIndex,
                transaction = createHostTransactionInput(workflowInput)
                    ?: Transaction(transactionType = TransactionType.VOID_PREAUTH.name),
                isDeniedByCardAnalysis = true,
                entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                cvmAction = cardholderVerificationEMVOutput?.cvm,
                appPreferredName = workflowInput.appPreferredName,
                isVerifyPin = isVerifyPin,
                isOnlineAuthorisationRequested = isOnlineAuthorisationRequested,
            )
        } else {
            // Without an AAC, completion depends on the online response. When online processing
            // has stored no output this block is skipped, and completionInput keeps its earlier
            // value.
            onlineProcessingOutput?.let {
                val inputHostIndex = onlineProcessingInput?.hostIndex ?: return Step.END_FLOW
                completionInput = CompletionInput(
                    isUnableToGoOnline = HostCommunicationHelper.isUnableSendToHost(it.errorCode),
                    hostIndex = inputHostIndex,
                    transaction = it.data,
                    isUnableReceivedResponse = HostCommunicationHelper.isUnableToReceiveResponse(it.errorCode),
                    entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                    cvmAction = cardholderVerificationEMVOutput?.cvm,
                    appPreferredName = workflowInput.appPreferredName,
                    isVerifyPin = isVerifyPin,
                    isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                )
            }
        }

        // With no completion input there is nothing to complete, and the flow ends.
        val completionInputObject = completionInput ?: return Step.END_FLOW
        val completionResult = completionStep.execute(
            input = completionInputObject
        )

        if (completionResult.isError()) {
            // The issuer-script error code is the only completion error that leads to a restart;
            // every other error ends the flow.
            return if (completionResult.toError().errorCode == CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode) {
                Step.RESTART_TRANSACTION
            } else {
                Step.END_FLOW
            }
        }

        // The Result is stored only on success. Errors return earlier and leave the previous value
        // in place.
        completionOutput = completionResult

        return Step.END_FLOW
    }

    /**
     * Runs the end-flow steps for the entry mode, ignoring their result. It always returns the
     * exit step, which ends the loop in execute.
     */
    internal suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        val endFlowInput = EndFlowInput(
            entryMode = workflowInput.entryMode
        )
        endFlowSteps.execute(input = endFlowInput)
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    /**
     * The default argument reads the stored magnetic input. A null input ends the flow, so calling
     * this without a prior cardholder verification does nothing else.
     */
    internal suspend fun performCardholderVerificationMagneticStep(
        input: CardholderVerificationMagneticInput? = cardholderVerificationMagneticInput
    ): Step {
        if (input == null) {
            Logger.e("Invalid Parameter! CardholderVerificationMagneticInput = null")
            return Step.END_FLOW
        }
        val cardholderVerificationMagneticOutput = cardholderVerificationMagneticSteps.execute(
            input = input
        )
        return when (cardholderVerificationMagneticOutput) {
            is Result.Success -> {
                // The local result shadows the field, so this. is needed to store the unwrapped
                // data for createHostTransactionInput and completion.
                this.cardholderVerificationMagneticOutput = cardholderVerificationMagneticOutput.data
                Step.ONLINE_PROCESSING
            }

            is Result.Error -> {
                Logger.e("$cardholderVerificationMagneticOutput")
                Step.END_FLOW
            }
        }
    }

    /**
     * Same pattern as the magnetic handler, but success continues to risk management rather than
     * straight to online processing.
     */
    internal suspend fun performCardholderVerificationEMVStep(
        input: CardholderVerificationEMVInput? = cardholderVerificationEMVInput
    ): Step {
        if (input == null) {
            Logger.e("Invalid Parameter! CardholderVerificationEMVInput = null")
            return Step.END_FLOW
        }
        val cardholderVerificationEMVOutput = cardholderVerificationEMVSteps.execute(
            input = input
        )
        return when(cardholderVerificationEMVOutput) {
            is Result.Success -> {
                // The stored EMV output later supplies the PAN entry mode, PIN data, CVM and
                // PIN-verified flag.
                this.cardholderVerificationEMVOutput = cardholderVerificationEMVOutput.data
                Step.RISK_MANAGEMENT
            }

            is Result.Error -> {
                Logger.e("$cardholderVerificationEMVOutput")
                Step.END_FLOW
            }
        }
    }

    companion object {
        /**
         * A sentinel for "no host selected"; valid host indexes are expected not to be negative.
         */
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }
}
