/*
 * Runs a pre-authorisation as a state machine. execute starts at transaction validation and calls
 * the handler for the current Step; each handler returns the next Step, until the end-flow step
 * yields EXIT_TRANSACTION_LOGIC_FLOW or a Step without a handler stops the loop. Manual and
 * magnetic entries go from cardholder verification straight to online processing. Chip and
 * contactless entries pass through risk management and ICC data preparation, whose card action
 * analysis chooses completion, online processing or offline handling. Handlers keep their inputs
 * and outputs in mutable fields that later handlers and getTransaction read, so each handler
 * relies on the order in which execute calls them.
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
import com.alnolix.workflow.types.toPanEntryMode

/**
 * One instance holds the state of one run in its fields, so two runs on the same instance at once
 * would mix their data. execute resets only selectedHostIndex; every other field keeps whatever an
 * earlier run on this instance stored.
 */
class PreAuthWorkflow(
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
) {
    companion object {
        /**
         * Used when the input has no host index. On the path execute takes, cardholder
         * verification ends the flow for a missing index before any step reads the field.
         */
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }

    /**
     * Its cardActionAnalysis steers both ICC data preparation and completion. It stays null on the
     * magnetic path, because risk management runs only after EMV verification.
     */
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null
    /**
     * Supplies the cryptogram, ATC, ICC data, TVR, TSI and unpredictable number to the host
     * transaction. While it is null, those host fields are null.
     */
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null
    /**
     * Stored before the host call, so completion can take its host index and getTransaction can
     * fall back to the request even if the call fails.
     */
    private var onlineProcessingInput: OnlineProcessingInput? = null
    /**
     * Its errorCode chooses the step after online processing and sets the completion flags. Its
     * data is the host response transaction that completion works on.
     */
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    /**
     * Saved before the completion step runs. Completion reuses it when there is no online output,
     * and getTransaction returns it as declined.
     */
    private var completionInput: CompletionInput? = null
    /**
     * Set only when the completion step succeeds. getTransaction checks it first.
     */
    private var completionOutput: Result<Transaction>? = null
    /**
     * Supplies the PIN entry mode, PIN block and verify-PIN flag for the MANUAL, MAGSTRIPE and
     * FALLBACK entry modes.
     */
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null
    /**
     * Default argument of performCardholderVerificationMagneticStep, so that method can run again
     * without being handed an input.
     */
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    /**
     * Default argument of performCardholderVerificationEMVStep, stored the same way as the
     * magnetic input.
     */
    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    /**
     * Supplies the PAN and PIN entry modes, PIN block, CVM and verify-PIN flag for every entry
     * mode that is not magnetic or manual.
     */
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null
    /**
     * Copied from the input at the start of each execute. It is the host index for the
     * verification inputs, the online input and the completion input built on AAC.
     */
    private var selectedHostIndex : Int = DEFAULT_INVALID_HOST_INDEX

    /**
     * Drives the loop until it breaks, then builds the output from whatever state the steps left.
     * The result is FINISH for every route out of the loop; only the attached transaction and its
     * status differ.
     */
    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        var step: Step = Step.TRANSACTION_VALIDATION
        // Reset here because the field outlives a single run, unlike the handlers' other fields.
        selectedHostIndex = workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX

        do {
            Logger.d("Step = $step")
            step = when (step) {
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)

                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)

                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)

                Step.COMPLETION -> performCompletionStep(workflowInput)

                Step.RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)

                Step.ICC_DATA_PREPARATION -> performIccDataPreparationStep(workflowInput)

                Step.END_FLOW -> performEndFlowStep(workflowInput)

                Step.RESTART_TRANSACTION -> performRestartTransactionStep()

                // The else branch also catches steps with no handler here, such as
                // OFFLINE_TRANSACTION, which ICC preparation returns for TC. In that case the loop
                // stops without running the end-flow step.
                Step.EXIT_TRANSACTION_LOGIC_FLOW -> break
                else -> break
            }
        } while (true)

        // getTransaction picks the furthest-reaching record held in the fields. It can be null if
        // nothing was stored and the host transaction cannot be built.
        return TransactionLogicOutput(
            TransactionLogicWorkflowResult.FINISH,
            getTransaction(workflowInput)
        )
    }

    /**
     * Passes the raw input values, host index included, even when they are null. Only success or
     * error matters here; the result data is ignored.
     */
    internal suspend fun performTransactionValidation(workflowInput: TransactionLogicInput): Step {
        val input = TransactionValidationInput(
            pan = workflowInput.pan,
            merchantId = workflowInput.merchantId,
            hostIndex = workflowInput.selectedHostIndex,
            transactionType = workflowInput.transactionType
        )

        val result = transactionValidationStep.execute(input)

        return when (result) {
            is Result.Success -> Step.CARDHOLDER_VERIFICATION


            is Result.Error -> {
                Logger.w("Cannot validate the transaction")
                Step.END_FLOW
            }
        }
    }

    /**
     * Checks the common inputs, then sends the flow to magnetic or EMV verification by entry mode.
     */
    internal suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {
        var step: Step?
        val totalAmount = workflowInput.totalAmount
        val selectedHostIndex = workflowInput.selectedHostIndex
        val indexOfSelectedCurrency = workflowInput.indexOfSelectedCurrency
        val transactionType = workflowInput.transactionType
        val pan = workflowInput.pan
        // Only these five values are required here. aid, firstCvmAction and cardScheme are checked
        // further down, on the EMV branch only.
        if (totalAmount == null || selectedHostIndex == null || indexOfSelectedCurrency == null || transactionType == null || pan == null) {
            Logger.e(
                "Invalid Parameter! totalAmount = $totalAmount, selectedHostIndex = $selectedHostIndex," +
                        " indexOfSelectedCurrency = $indexOfSelectedCurrency, transactionType = $transactionType, pan = $pan"
            )
            return Step.END_FLOW
        }
        val entryMode = workflowInput.entryMode
        if (entryMode == null) {
            return Step.END_FLOW
        }
        // Entry modes outside both groups, FALL_FORWARD among them, end the flow.
        return when (entryMode) {
            EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK -> {
                // The transaction type is fixed to PREAUTH; the input's own type only has to be
                // non-null. The host index comes from the field, which execute copied from the
                // same input value checked above.
                val cardholderVerificationMagneticInput =
                    CardholderVerificationMagneticInput(
                        primaryAccountNumber = workflowInput.pan,
                        hostIndex = this.selectedHostIndex.toLong(),
                        currencyIndex = indexOfSelectedCurrency.toLong(),
                        totalAmount = workflowInput.totalAmount,
                        transactionType = TransactionType.PREAUTH,
                        entryMode = workflowInput.entryMode
                    )
                // Stored so performCardholderVerificationMagneticStep can later be called with its
                // default argument.
                this.cardholderVerificationMagneticInput = cardholderVerificationMagneticInput

                // On success the next step is ONLINE_PROCESSING, skipping risk management and ICC
                // data preparation.
                step = performCardholderVerificationMagneticStep(cardholderVerificationMagneticInput)

                step
            }

            EntryMode.CONTACT, EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> {
                val firstCvmAction = workflowInput.firstCvmAction
                val cardScheme = workflowInput.cardScheme
                // Both values are required before the EMV input is built. If either is missing,
                // the error below is logged and the flow ends.
                if (firstCvmAction != null && cardScheme != null) {
                    val cardholderVerificationEMVInput =
                        workflowInput.entryMode?.let {
                            workflowInput.aid?.let {
                                CardholderVerificationEMVInput(
                                    entryMode = workflowInput.entryMode!!,
                                    aid = it,
                                    firstCvmAction = workflowInput.firstCvmAction!!,
                                    totalAmount = workflowInput.totalAmount,
                                    transactionType = TransactionType.PREAUTH,
                                    cardScheme = workflowInput.cardScheme,
                                    primaryAccountNumber = workflowInput.pan,
                                    hostIndex = this.selectedHostIndex.toLong(),
                                    filteredAcquirerList = workflowInput.filteredAcquirerList,
                                )

                            }
                        }
                    if (cardholderVerificationEMVInput == null) {
                        return Step.END_FLOW
                    }
                    this.cardholderVerificationEMVInput = cardholderVerificationEMVInput
                    // On success the next step is RISK_MANAGEMENT.
                    return performCardholderVerificationEMVStep(cardholderVerificationEMVInput)
                }

                Logger.e("Invalid Parameter! firstCvmAction = ${workflowInput.firstCvmAction}, cardScheme = ${workflowInput.cardScheme}")
                return Step.END_FLOW
            }

            else -> Step.END_FLOW
        }
    }

    /**
     * Builds the host Transaction from the workflow input plus whichever verification and ICC
     * outputs have been stored. Online processing, AAC completion and getTransaction's last
     * fallback all call it. Outputs from steps that have not run leave their fields null.
     */
    private fun createHostTransactionInput(
        workflowInput: TransactionLogicInput
    ): Transaction? {
        val entryMode = workflowInput.entryMode
        val totalAmount = workflowInput.totalAmount
        val transactionType = workflowInput.transactionType

        // Only these three values are required. The checked transactionType is not used below,
        // because the message type is fixed.
        if (entryMode == null || totalAmount == null || transactionType == null) {
            Logger.e("Invalid Parameter! entryMode = $entryMode, totalAmount = $totalAmount, transactionType = $transactionType")
            return null
        }

        // Rebuilds the track 2 data as a Track2 from the PAN value, expiry, service code and
        // discretionary data. It is null when the input carries none.
        val track2EquivalentData = workflowInput.track2EquivalentData?.let {
            Track2(
                it.pan.value,
                it.expirationDate,
                it.serviceCode,
                it.discretionaryData
            )
        }

        // Magnetic entry modes take the PIN entry mode from the magnetic verification, all others from EMV
        val entryModeAdditionalData = when (workflowInput.entryMode) {
            // Joins the encoded PAN entry mode, derived from the input's entry mode, and the
            // encoded PIN entry mode into one string, then packs it with bcdBytes. It is null
            // while the magnetic output is missing.
            EntryMode.MAGSTRIPE, EntryMode.FALLBACK, EntryMode.MANUAL -> {
                cardholderVerificationMagneticOutput?.let { cvmOutput ->
                    "${workflowInput.entryMode?.toPanEntryMode()?.encoded()}${(cvmOutput.pinEntryMode ?: PinEntryMode.UNKNOWN).encoded()}".bcdBytes()
                }
            }

            else -> {
                // Here the PAN entry mode comes from the EMV output and falls back to UNKNOWN. The
                // result is null while the EMV output is missing.
                cardholderVerificationEMVOutput?.let { cvmOutput ->
                    "${cvmOutput.panEntryMode?.encoded() ?: PanEntryMode.UNKNOWN.encoded()}${(cvmOutput.pinEntryMode ?: PinEntryMode.UNKNOWN).encoded()}".bcdBytes()
                }
            }
        }

        // The message type is the PREAUTH name whatever transaction type the input carries.
        val messageType = TransactionType.PREAUTH.name
        val hostEntryMode = workflowInput.entryMode?.convertToHostEntryMode()
        val amountTotal = workflowInput.totalAmount
        // All ICC values are null on the magnetic path, because ICC preparation follows only from
        // risk management.
        val applicationCryptogram = iccDataPreparationOutput?.applicationCryptogram
        val aid = workflowInput.aid
        val applicationTransactionCounter = iccDataPreparationOutput?.applicationTransactionCounter
        val emvData = iccDataPreparationOutput?.iccData
        val tvr = iccDataPreparationOutput?.tvr
        val tsi = iccDataPreparationOutput?.tsi
        val unpredictableNumber = iccDataPreparationOutput?.unpredictableNumber
        val cardHolderName = workflowInput.cardHolderName
        val expiredDate = workflowInput.expiredDate
        val pan = workflowInput.pan
        val panSequenceNumber = workflowInput.panSequenceNumber
        // Magnetic entry modes take the PIN block from the magnetic verification, all others from
        // the EMV output, as with the entry mode data above.
        val pinBlock = if (workflowInput.entryMode in listOf(EntryMode.MAGSTRIPE, EntryMode.FALLBACK, EntryMode.MANUAL)) {
            cardholderVerificationMagneticOutput?.pinData
        } else {
            cardholderVerificationEMVOutput?.pinData
        }
        val track2EquivalentData2 = workflowInput.track2EquivalentData
        // The same total is sent as both the authorised amount and the transaction amount.
        val amountTran = amountTotal
        // The POS condition code is PREAUTH for every entry mode.
        val posConditionCode = PosConditionCode.PREAUTH.encode()
        val amountOfCardholderBillingField63 = ExtendedData(privateUse63 = "field63")
        // The issuer index comes from getIssuerIndex, given the entry mode and both verification
        // outputs. A null result leaves issuerID null.
        val hostIndex =
            getIssuerIndex(
                workflowInput.entryMode,
                cardholderVerificationMagneticOutput,
                cardholderVerificationEMVOutput
            )?.toString()
        val extendedData = amountOfCardholderBillingField63

        // The track data is sent twice: track2EquivalentData in its input form and track2 as the
        // rebuilt Track2.
        return Transaction(
            transactionType = messageType,
            amountAuthorizedNumeric = totalAmount,
            applicationCryptogram = applicationCryptogram,
            applicationIdentifierTerminal = aid,
            applicationTransactionCounter = applicationTransactionCounter,
            cardHolderName = cardHolderName,
            expiredDate = expiredDate,
            posEntryMode = entryModeAdditionalData,
            pinData = pinBlock,
            primaryAccountNumber = pan,
            panSequenceNumber = panSequenceNumber,
            tvr = tvr,
            tsi = tsi,
            track2EquivalentData = track2EquivalentData2,
            track2 = track2EquivalentData,
            transactionAmount = amountTran,
            unpredictableNumber = unpredictableNumber,
            posConditionCode = posConditionCode,
            iccData = emvData,
            entryMode = hostEntryMode,
            issuerID = hostIndex,
            extData = extendedData
        )
    }

    /**
     * Builds the host request, sends it and maps the outcome to COMPLETION or END_FLOW.
     */
    internal suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        val hostInput = createHostTransactionInput(workflowInput)

        val selectedHostIndex = workflowInput.selectedHostIndex
        if (selectedHostIndex == null || hostInput == null) {
            Logger.e("Invalid Parameter! selectedHostIndex = $selectedHostIndex, transaction = $hostInput")
            return Step.END_FLOW
        }
        // Stored before the call, so getTransaction can return the request as declined if the call
        // or the steps after it fail.
        val onlineProcessingInput = OnlineProcessingInput(this.selectedHostIndex, hostInput)
        this.onlineProcessingInput = onlineProcessingInput

        if (onlineProcessingInput == null) return Step.COMPLETION

        val nextStep: Step = run {
            val result = onlineProcessingSteps.execute(onlineProcessingInput)

            var nextWorkflowStep: Step? = null

            when (result) {
                is Result.Success -> {
                    Logger.d("online processing success")
                    // Kept for completion, which reads both its error code and its response data.
                    this.onlineProcessingOutput = result.toData() as OnlineProcessingOutput?
                    val errorCode = onlineProcessingOutput?.errorCode
                    Logger.d("errorcode: $errorCode")

                    // Unable-to-receive, communication errors and any other code, including null,
                    // go to completion, which turns the code into flags through
                    // HostCommunicationHelper. No internet, a failed pending advice, a failed
                    // reversal or a locked batch end the flow.
                    nextWorkflowStep = when (errorCode) {
                        OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode -> {
                            Step.COMPLETION
                        }

                        OnlineErrorCode.COMMUNICATION_ERROR.errorCode -> {
                            Step.COMPLETION
                        }

                        OnlineErrorCode.NO_INTERNET.errorCode -> {
                            Step.END_FLOW
                        }

                        OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode -> {
                            Step.END_FLOW
                        }

                        OnlineErrorCode.DO_REVERSAL_FAILED.errorCode -> {
                            Step.END_FLOW
                        }

                        OnlineErrorCode.BATCH_LOCKED.errorCode -> {
                            Step.END_FLOW
                        }

                        else -> {
                            Step.COMPLETION
                        }
                    }
                }

                else -> {}
            }

            // Any non-success result ends the flow and leaves onlineProcessingOutput as it was.
            if (result !is Result.Success) {
                Logger.d("online processing result $result")
                nextWorkflowStep = Step.END_FLOW
            }

            nextWorkflowStep ?: Step.COMPLETION
        }

        return nextStep
    }

    /**
     * Needs the entry mode and card scheme. A failed risk step ends the flow.
     */
    internal suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        var nextWorkflowStep: Step? = null
        val entryMode = workflowInput.entryMode
        val cardScheme = workflowInput.cardScheme

        if (
            entryMode == null ||
            cardScheme == null
        ) {
            Logger.e("Invalid Parameter! entryMode = $entryMode, cardScheme = $cardScheme ")
            return Step.END_FLOW
        }

        val riskManagementInput = RiskManagementInput(entryMode = entryMode, cardScheme = cardScheme)
        val result = riskManagementSteps.execute(riskManagementInput)

        when (result) {
            is Result.Error -> {
                nextWorkflowStep = Step.END_FLOW
            }

            is Result.Success -> {
                // TC and ARQC lead to ICC data preparation. AAC or a null analysis goes to
                // completion: AAC there builds a denied completion input, while null falls back to
                // the online output or the saved completion input.
                this.riskManagementStepsOutput = result.toData() as TerminalRiskManagementOutput?
                nextWorkflowStep =
                    when (riskManagementStepsOutput?.cardActionAnalysis) {
                        CardActionAnalysis.TC, CardActionAnalysis.ARQC -> Step.ICC_DATA_PREPARATION
                        else -> Step.COMPLETION
                    }
            }
        }

        return nextWorkflowStep
    }

    /**
     * Not suspending; the preparation step returns its output directly. Entry modes outside this
     * group skip preparation and go to ONLINE_PROCESSING.
     */
    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput): Step {
        when (workflowInput.entryMode) {
            EntryMode.CONTACT, EntryMode.CLESS_EMV, EntryMode.CLESS_MSD, EntryMode.FALL_FORWARD -> {
                if (workflowInput.cardScheme == null) {
                    return Step.END_FLOW
                }
                // The tags depend on scheme and entry mode. A null or empty list, or a missing
                // card action analysis, ends the flow.
                val listTagForPrepareData: List<String>? =
                    EmvRequiredTags.getListTagForEmvData(workflowInput.cardScheme, workflowInput.entryMode)
                val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis

                return if (listTagForPrepareData.isNullOrEmpty() || cardActionAnalysis == null) {
                    Step.END_FLOW
                } else {
                    val iccDataPreparationInput =
                        IccDataPreparationInput(
                            listTagForPrepareData,
                            cardActionAnalysis
                        )
                    val output = iccDataPreparationSteps.execute(iccDataPreparationInput)
                    // Stored before the next step is chosen, so createHostTransactionInput in the
                    // online and completion steps picks up the ICC values.
                    this.iccDataPreparationOutput = output
                    // The when has no else, so these three values cover every analysis. ARQC goes
                    // online, AAC completes directly, and TC returns a step that execute has no
                    // handler for.
                    when (cardActionAnalysis) {
                        CardActionAnalysis.AAC -> Step.COMPLETION
                        CardActionAnalysis.ARQC -> Step.ONLINE_PROCESSING
                        CardActionAnalysis.TC -> Step.OFFLINE_TRANSACTION
                    }
                }
            }

            else -> {}
        }
        return Step.ONLINE_PROCESSING
    }

    /**
     * Builds the completion input from the card action analysis and the online results, runs
     * completion and chooses the final step.
     */
    internal suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        Logger.d(
            "onlineProcessingOutput: ${onlineProcessingOutput} " +
                    "\nonlineProcessingInput: ${onlineProcessingInput} " +
                    "\nriskManagementOutput: ${riskManagementStepsOutput}"
        )

        // The verify-PIN flag is read from the output of whichever verification matches the entry
        // mode; a missing output counts as false.
        val posVerifyPin = if (
            listOf(EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK)
                .contains(workflowInput.entryMode)
        ) {
            cardholderVerificationMagneticOutput?.isVerifyPin ?: false
        } else {
            cardholderVerificationEMVOutput?.isVerifyPin ?: false
        }

        // let is applied without a safe call, so the block still runs when the analysis is null,
        // as on the magnetic path, and takes the else branch.
        val workflowCompletionInput = riskManagementStepsOutput?.cardActionAnalysis.let { cardActionAnalysis ->
            Logger.d("cardActionAnalysis $cardActionAnalysis")
            // Only ARQC marks online authorisation as requested; for example, TC gives false.
            val cpvPreferenceOnlineOrOfflineAuthorisationRequested = when (cardActionAnalysis) {
                CardActionAnalysis.ARQC -> true
                else -> false
            }

            when (cardActionAnalysis) {
                // AAC builds a denied, not-online completion input. If the host transaction cannot
                // be built, a bare PREAUTH Transaction is used instead, and the host index comes
                // from the field.
                CardActionAnalysis.AAC -> {
                    val transactionInput = createHostTransactionInput(workflowInput)

                    CompletionInput(
                        isUnableToGoOnline = true,
                        hostIndex = selectedHostIndex,
                        transactionInput
                            ?: Transaction(transactionType = TransactionType.PREAUTH.name),
                        isOfflineApproved = false,
                        isDeniedByCardAnalysis = true,
                        entryMode = workflowInput.entryMode?.let { entryModeHere ->
                            entryModeHere.convertToHostEntryMode()
                        },
                        cvmAction = cardholderVerificationEMVOutput?.cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isVerifyPin = posVerifyPin,
                        isOnlineAuthorisationRequested = cpvPreferenceOnlineOrOfflineAuthorisationRequested
                    )
                }

                else -> {
                    // Without an online result the previously prepared completion input is kept
                    val onlineProcessingOutputForCompletionInput =
                        onlineProcessingOutput ?: return@let completionInput
                    // This return leaves the whole method with END_FLOW, not only the let block.
                    val onlineProcessingInputForCompletionInput =
                        onlineProcessingInput ?: return Step.END_FLOW
                    // The two unable flags come from the online error code, and the transaction is
                    // the host response data rather than the request.
                    CompletionInput(
                        isUnableToGoOnline = HostCommunicationHelper.isUnableSendToHost(onlineProcessingOutputForCompletionInput.errorCode),
                        hostIndex = onlineProcessingInputForCompletionInput.hostIndex,
                        onlineProcessingOutputForCompletionInput.data,
                        isOfflineApproved = false,
                        isUnableReceivedResponse = HostCommunicationHelper.isUnableToReceiveResponse(onlineProcessingOutputForCompletionInput.errorCode),
                        entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                        cvmAction = cardholderVerificationEMVOutput?.cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isVerifyPin = posVerifyPin,
                        isOnlineAuthorisationRequested = cpvPreferenceOnlineOrOfflineAuthorisationRequested
                    )
                }
            }
        }

        // Null arises when there is no online output and no earlier completion input, for example
        // after a null analysis with no online step. Otherwise the input is saved for
        // getTransaction before completion runs.
        if (workflowCompletionInput == null) return Step.END_FLOW
        else this@PreAuthWorkflow.completionInput = workflowCompletionInput

        // An error with NEED_EXECUTE_ISSUER_SCRIPT leads to RESTART_TRANSACTION; any other error
        // ends the flow. On error completionOutput stays unset, so getTransaction returns the
        // saved input as declined.
        completionStep.execute(workflowCompletionInput).let {
            if (it.isError()) {
                return if (it.toError().errorCode == CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode)
                    Step.RESTART_TRANSACTION
                else Step.END_FLOW
            }
            this@PreAuthWorkflow.completionOutput = it
        }

        // A successful completion also ends the flow, after its result is stored.
        return Step.END_FLOW
    }

    /**
     * Passes only the entry mode and ignores the result. It then returns the step that makes
     * execute leave its loop.
     */
    internal suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        val endFlowInput = EndFlowInput(entryMode = workflowInput.entryMode)
        endFlowSteps.execute(endFlowInput)
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    /**
     * Without an argument it uses the stored magnetic input; null ends the flow. On success the
     * output is stored for host building and completion, and the next step is ONLINE_PROCESSING.
     */
    internal suspend fun performCardholderVerificationMagneticStep(input: CardholderVerificationMagneticInput? = this.cardholderVerificationMagneticInput): Step {
        if(input == null) {
            Logger.e("Invalid Parameter! CardholderVerificationMagneticInput = null")
            return Step.END_FLOW
        }

        val result = cardholderVerificationMagneticSteps.execute(input)

        return when(result) {
            is Result.Success -> {
                this.cardholderVerificationMagneticOutput = result.data as CardholderVerificationMagneticOutput?
                Step.ONLINE_PROCESSING
            }
            is Result.Error -> {
                Logger.e(result.toString())
                Step.END_FLOW
            }
        }
    }

    /**
     * Without an argument it uses the stored EMV input; null ends the flow. On success the output
     * is stored for host building and completion, and the next step is RISK_MANAGEMENT.
     */
    internal suspend fun performCardholderVerificationEMVStep(input: CardholderVerificationEMVInput? = this.cardholderVerificationEMVInput): Step {
        if(input == null) {
            Logger.e("Invalid Parameter! CardholderVerificationEMVInput = null")
            return Step.END_FLOW
        }

        val result = cardholderVerificationEMVSteps.execute(input)

        return when(result) {
            is Result.Success -> {
                this.cardholderVerificationEMVOutput = result.data as CardholderVerificationEMVOutput?
                Step.RISK_MANAGEMENT
            }
            is Result.Error -> {
                Logger.e(result.toString())
                Step.END_FLOW
            }
        }
    }

    internal suspend fun performRestartTransactionStep(): Step {
        TODO("Not implemented yet")
    }

    /**
     * Returns the furthest-reaching record: the completion result as approved; then, as declined,
     * the completion input, the online response, the online request, and finally a freshly built
     * host transaction.
     */
    private fun getTransaction(transactionLogicInput: TransactionLogicInput): Transaction? {
        // A stored completion result decides the outcome by itself. An error gives the completion
        // input's transaction marked declined, and success gives the returned transaction marked
        // approved.
        completionOutput?.let { transactionResult ->
            return if (transactionResult.isError()) {
                this.completionInput?.transaction?.copy(
                    txnStatus = TransactionStatus(
                        isDeclined = true
                    )
                )
            } else {
                completionOutput?.toData()?.copy(
                    txnStatus = TransactionStatus(
                        isApproved = true
                    )
                )
            }
        }

        // Reached when completion failed or never ran but an input was prepared.
        completionInput?.let {
            return it.transaction.copy(txnStatus = TransactionStatus(isDeclined = true))
        }

        // Reached when no completion input was built. If the host answered, its response data is
        // returned as declined.
        onlineProcessingOutput?.data?.copy(
            txnStatus = TransactionStatus(
                isDeclined = true,
            )
        )?.let { transaction ->
            return transaction
        }

        // Reached when the host call gave no data. The request that was sent is returned as
        // declined.
        onlineProcessingInput?.let {
            return it.requestTransaction.copy(txnStatus = TransactionStatus(isDeclined = true))
        }

        // Reached when the flow ended before online processing. This is null when entry mode,
        // amount or type is missing.
        return createHostTransactionInput(transactionLogicInput)?.copy(
            txnStatus = TransactionStatus(
                isDeclined = true
            )
        )
    }
}
