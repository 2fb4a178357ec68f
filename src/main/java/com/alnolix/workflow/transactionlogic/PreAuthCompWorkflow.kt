/*
 * Runs a pre-authorisation completion as a state machine. execute first looks up the stored
 * pre-authorisation whose authorisation code equals the input approval code, then loops over Step
 * values; each perform method does one stage and returns the next step, until END_FLOW leads to
 * EXIT_TRANSACTION_LOGIC_FLOW. Manual, magstripe and fallback entries go from validation through
 * magnetic cardholder verification straight to online processing. Chip and contactless entries
 * pass through EMV verification, risk management and ICC data preparation, where the card action
 * analysis (ARQC, TC or AAC) picks online, offline or direct completion. Each stage stores its
 * input and output in mutable fields that later stages read, so the step order matters.
 * getTransaction finally picks the most advanced record and marks it approved or declined.
 */
package com.alnolix.workflow.transactionlogic

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.TransactionStatus
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.bcdBytes
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.getlisttransaction.GetListTransactionInput
import com.alnolix.workflow.paymentlauncher.steps.getlisttransaction.GetListTransactionOutput
import com.alnolix.workflow.paymentlauncher.steps.getlisttransaction.GetListTransactionStep
import com.alnolix.workflow.transactionlogic.steps.EndFlowInput
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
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

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Each constructor argument performs one stage of the flow, and this class only routes between
 * them. The fields below carry the stage results from one step to the next. Each field is assigned
 * by the step that produces it and is not cleared by execute.
 */
class PreAuthCompWorkflow(
    private val transactionValidationStep: TransactionValidationStep,
    private val cardholderVerificationMagneticSteps: CardholderVerificationMagneticSteps,
    private val cardholderVerificationEMVSteps: CardholderVerificationEMVSteps,
    private val getListTransactionStep: GetListTransactionStep,
    private val riskManagementSteps: RiskManagementSteps,
    private val iccDataPreparationSteps: IccDataPreparationSteps,
    private val onlineProcessingSteps: OnlineProcessingSteps,
    private val offlineTransactionStep: OfflineProcessingStep,
    private val completionStep: CompletionStep,
    private val endFlowSteps: EndFlowSteps
) {
    //region Inputs/Outputs
    private var selectedHostIndex: Int = DEFAULT_INVALID_HOST_INDEX

    // Input
    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    /**
     * Kept on the instance so performCardholderVerificationMagneticStep can read it as its default
     * argument; it is set only on the manual, magstripe and fallback path.
     */
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    /**
     * Holds the card action analysis that chooses the branch after risk management, after ICC
     * preparation and inside completion. It stays null on the magnetic path, so completion there
     * falls through to the online-output branch.
     */
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null

    // Step input/output
    private var offlineTransactionOutput: Result<Transaction>? = null
    /**
     * Read back in performCompletionStep for the host index, and for the transaction that was sent
     * when the offline result is not a success.
     */
    private var offlineTransactionInput: OfflineProcessingInput? = null
    /**
     * Built by performCompletionStep from whichever of the TC, AAC or online branches applies;
     * getTransaction uses its transaction as a declined fallback.
     */
    private var completionInput: CompletionInput? = null
    /**
     * Assigned only when the completion step returns no error; getTransaction checks it before any
     * other field.
     */
    private var completionOutput: Result<Transaction>? = null
    /**
     * Its errorCode decides both whether the flow ends after online processing and how completion
     * sets its unable-to-send and unable-to-receive flags.
     */
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    private var onlineProcessingInput: OnlineProcessingInput? = null
    /**
     * Supplies isVerifyPin, the PIN entry mode for the POS entry mode and, together with the EMV
     * output, the issuer index.
     */
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null
    /**
     * Supplies the CVM, isVerifyPin, and the PAN and PIN entry modes used on the chip and
     * contactless path.
     */
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null
    /**
     * Its cryptogram, counter, TVR, TSI, unpredictable number and ICC data are copied into the
     * host transaction; all of them stay null when ICC preparation did not run.
     */
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null
    /**
     * Filled before the step loop starts; its first filtered transaction provides the RRN and
     * response code of the pre-authorisation being completed.
     */
    private var getPreAuthListTransactionOutput: GetListTransactionOutput? = null

    //endregion

    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        // A missing host index becomes -1 here. Cardholder verification, online processing and
        // offline processing all end the flow when workflowInput.selectedHostIndex is null, so the
        // later steps that read this field see the real index.
        val validHostIndex = workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX
        selectedHostIndex = validHostIndex
        Logger.d("selectedHostIndex: $selectedHostIndex")

        // Runs once before the loop so the pre-authorisation's RRN and response code are ready
        // whenever createHostTransactionInput is called. The Step it returns is not used, and the
        // loop always starts at TRANSACTION_VALIDATION.
        performGetTransactionStep(workflowInput)

        var step: Step? = Step.TRANSACTION_VALIDATION

        // The loop ends only when a branch yields null. That happens after END_FLOW has run and
        // returned EXIT_TRANSACTION_LOGIC_FLOW, or for any Step value not listed below.
        while (step != null) {
            Logger.d("Step = $step")
            step = when (step) {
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
                else -> null
            }
        }
        // The result is FINISH on every path, whether the transaction was approved, declined or
        // abandoned. The actual outcome is carried by txnStatus on the transaction chosen by
        // getTransaction.
        return TransactionLogicOutput(
            transactionResult = TransactionLogicWorkflowResult.FINISH,
            transaction = getTransaction(workflowInput)
        )
    }

    /**
     * Checks the PAN, merchant, host index and transaction type with the validation step; any
     * error ends the flow before the card is verified.
     */
    private suspend fun performTransactionValidation(workflowInput: TransactionLogicInput): Step {
        val result = transactionValidationStep.execute(
            TransactionValidationInput(
                workflowInput.pan,
                workflowInput.merchantId,
                workflowInput.selectedHostIndex,
                workflowInput.transactionType
            )
        )
        return when (result) {
            is Result.Success -> {
                Step.CARDHOLDER_VERIFICATION
            }

            is Result.Error -> {
                Logger.w("Cannot validate the transaction")
                Step.END_FLOW
            }
        }
    }

    private suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {
        Logger.d("performCardholderVerificationStep")
        // All three values are required. Both verification inputs use the total amount and host
        // index, and the magnetic input also needs the currency index; a missing one skips
        // straight to END_FLOW.
        if (workflowInput.totalAmount == null || workflowInput.selectedHostIndex == null || workflowInput.indexOfSelectedCurrency == null) {
            Logger.e(
                "Invalid Parameter: \n, totalAmount: ${workflowInput.totalAmount}, " +
                        "\nselectedHostIndex: ${workflowInput.selectedHostIndex}, " +
                        "\nindexOfSelectedCurrency: ${workflowInput.indexOfSelectedCurrency}"
            )
            return Step.END_FLOW
        }
        val entryMode = workflowInput.entryMode
        Logger.d("entryMode: $entryMode")
        // Manual, magstripe and fallback entries use magnetic verification, chip and contactless
        // entries use EMV verification, and every other entry mode ends the flow.
        when (entryMode) {
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK -> {
                Logger.d("primaryAccountNumber present: ${workflowInput.pan != null}")
                val pan = workflowInput.pan ?: return Step.END_FLOW

                // The host index comes from the field, which equals
                // workflowInput.selectedHostIndex once the check above has passed, so it is never
                // -1 here.
                val cardholderVerificationMagneticInput = CardholderVerificationMagneticInput(
                    primaryAccountNumber = pan,
                    hostIndex = selectedHostIndex.toLong(),
                    currencyIndex = workflowInput.indexOfSelectedCurrency.toLong(),
                    totalAmount = workflowInput.totalAmount,
                    transactionType = TransactionType.PRE_AUTH_COMP,
                    entryMode = entryMode
                )

                // Stored on the instance so later stages can still reach this input; the
                // verification step is then given the same object.
                this.cardholderVerificationMagneticInput = cardholderVerificationMagneticInput
                return performCardholderVerificationMagneticStep(this.cardholderVerificationMagneticInput)
            }

            EntryMode.CONTACT,
            EntryMode.CLESS_MSD,
            EntryMode.CLESS_EMV -> {
                Logger.d(
                    "aid: ${workflowInput.aid}, " +
                            "\nfirstCvmAction: ${workflowInput.firstCvmAction}," +
                            " \ncardScheme: ${workflowInput.cardScheme}, " +
                            "\npan present: ${workflowInput.pan != null}"
                )
                // Application ID, first CVM action, card scheme and PAN are all required for EMV
                // verification. The elvis returns inside the constructor call end the flow before
                // the input is built or stored.
                val aid = workflowInput.aid ?: return Step.END_FLOW
                val firstCvmAction = workflowInput.firstCvmAction ?: return Step.END_FLOW

                val cardholderVerificationEMVInput = CardholderVerificationEMVInput(
                    entryMode = entryMode,
                    aid = aid,
                    firstCvmAction = firstCvmAction,
                    totalAmount = workflowInput.totalAmount,
                    transactionType = TransactionType.PRE_AUTH_COMP,
                    cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW,
                    primaryAccountNumber = workflowInput.pan ?: return Step.END_FLOW,
                    hostIndex = selectedHostIndex.toLong(),
                    filteredAcquirerList = workflowInput.filteredAcquirerList
                )
                this.cardholderVerificationEMVInput = cardholderVerificationEMVInput
                return performCardholderVerificationEMVStep(this.cardholderVerificationEMVInput)
            }

            else -> return Step.END_FLOW
        }
    }

    /**
     * Queries stored transactions through the list step and keeps whatever comes back in
     * getPreAuthListTransactionOutput. An empty filtered list simply makes the host transaction
     * use the default RRN and response code.
     */
    private suspend fun performGetTransactionStep(workflowInput: TransactionLogicInput): Step {
        Logger.d("performGetTransactionStep")
        val inputApproveCode = workflowInput.approveCode
        Logger.d("inputApproveCode $inputApproveCode")

        // Selects the stored pre-authorisation matching the given approval code
        val getTransactionStepInput = GetListTransactionInput(
            filterCondition = { transaction ->
                transaction.authorisationCode == inputApproveCode
            }
        )
        // Because == compares nullable values, a null approveCode selects stored transactions
        // whose authorisation code is also null.
        val result = this.getListTransactionStep.execute(getTransactionStepInput)
        getPreAuthListTransactionOutput = result
        return Step.ONLINE_PROCESSING
    }

    private suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        // Risk management needs both the entry mode and the card scheme; the magnetic path never
        // reaches this step.
        if (workflowInput.entryMode != null && workflowInput.cardScheme != null) {
            val result = riskManagementSteps.execute(
                RiskManagementInput(workflowInput.entryMode, workflowInput.cardScheme)
            )
            val output = when (result) {
                is Result.Error -> return Step.END_FLOW
                is Result.Success -> result.toData()
            }
            riskManagementStepsOutput = output
            // TC and ARQC both need ICC data before going offline or online. AAC, or a success
            // carrying no analysis, goes straight to completion: AAC builds a denial there, while
            // a null analysis leaves completion without input unless online output exists.
            return if (output?.cardActionAnalysis == CardActionAnalysis.TC || riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.ARQC) Step.ICC_DATA_PREPARATION else Step.COMPLETION
        } else {
            Logger.e(
                "Invalid Parameter!" +
                        "entryMode = ${workflowInput.entryMode}" +
                        "cardScheme = ${workflowInput.cardScheme}"
            )
            return Step.END_FLOW
        }
    }

    /**
     * Builds the EMV data for the host from the tag list required by the card scheme and entry
     * mode, then routes by the card action analysis stored by risk management.
     */
    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput): Step {
        val entryMode = workflowInput.entryMode
        if (entryMode != null) {
            when (entryMode) {
                EntryMode.FALL_FORWARD,
                EntryMode.CLESS_EMV,
                EntryMode.CLESS_MSD,
                EntryMode.CONTACT -> {
                    val cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW
                    val emvRequiredTag = EmvRequiredTags.getListTagForEmvData(cardScheme, entryMode)
                    val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
                    // An empty tag list or a missing analysis ends the flow, because the ICC
                    // preparation step is given both.
                    if (emvRequiredTag.isNullOrEmpty() || cardActionAnalysis == null) {
                        return Step.END_FLOW
                    }
                    val result = iccDataPreparationSteps.execute(
                        input = IccDataPreparationInput(
                            emvTags = emvRequiredTag,
                            cardActionAnalysis = cardActionAnalysis
                        )
                    )
                    // Stored even when null, in which case createHostTransactionInput leaves every
                    // ICC field of the host transaction empty.
                    iccDataPreparationOutput = result

                    // The when covers all three analysis values: ARQC goes online, TC goes
                    // offline, and AAC skips to completion, where it is recorded as denied by card
                    // analysis.
                    return when (cardActionAnalysis) {
                        CardActionAnalysis.ARQC -> Step.ONLINE_PROCESSING
                        CardActionAnalysis.TC -> Step.OFFLINE_TRANSACTION
                        CardActionAnalysis.AAC -> Step.COMPLETION
                    }
                }

                else -> {}
            }
        }
        // Entry modes outside the four chip and contactless ones, or a null entry mode, skip ICC
        // preparation and continue online without ICC data.
        return Step.ONLINE_PROCESSING
    }

    /**
     * Runs magnetic cardholder verification. On success it goes directly to online processing,
     * because this path has no risk management or ICC stage.
     */
    private suspend fun performCardholderVerificationMagneticStep(
        input: CardholderVerificationMagneticInput? = this.cardholderVerificationMagneticInput
    ): Step {
        Logger.d("performCardholderVerificationMagneticStep")
        if (input == null) {
            Logger.d("Input cardholder verification magnetic is NULL")
            return Step.END_FLOW
        }
        val result = this.cardholderVerificationMagneticSteps.execute(input)
        Logger.d("cardholderVerificationMagneticStep result: $result")
        return when (result) {
            is Result.Success -> {
                // Stored for completion's isVerifyPin, the POS entry mode and the issuer index.
                this.cardholderVerificationMagneticOutput = result.data
                Step.ONLINE_PROCESSING
            }

            is Result.Error -> {
                Logger.e(result.toString())
                Step.END_FLOW
            }
        }
    }

    /**
     * Runs EMV cardholder verification; success continues to risk management, and any error ends
     * the flow.
     */
    private suspend fun performCardholderVerificationEMVStep(
        input: CardholderVerificationEMVInput? = this.cardholderVerificationEMVInput
    ): Step {
        Logger.d("performCardholderVerificationEMVStep")
        if (input == null) {
            Logger.d("Input cardholder verification EMV is NULL")
            return Step.END_FLOW
        }
        val result = this.cardholderVerificationEMVSteps.execute(input)
        Logger.d("cardholderVerificationEMVSteps result: $result")
        return when (result) {
            is Result.Success -> {
                this.cardholderVerificationEMVOutput = result.data
                Step.RISK_MANAGEMENT
            }

            is Result.Error -> {
                Logger.e(result.toString())
                Step.END_FLOW
            }
        }
    }

    /**
     * Sends the host transaction through the offline processing step after a TC result. Only a
     * non-error result is stored, so completion sees offlineTransactionOutput only after a
     * successful offline run.
     */
    private suspend fun performOfflineTransactionSteps(workflowInput: TransactionLogicInput): Step {
        Logger.d("performOfflineTransactionSteps")
        val transactionInput = this.createHostTransactionInput(workflowInput)
        // The host index is checked on the input but taken from the field, which equals it
        // whenever it is not null. A null transaction means the entry mode, amount or expiry date
        // was missing.
        if (workflowInput.selectedHostIndex == null || transactionInput == null) {
            Logger.e("Invalid Parameter!")
            return Step.END_FLOW
        }
        val offlineInput = OfflineProcessingInput(
            hostIndex = selectedHostIndex,
            hostTransaction = transactionInput
        )
        offlineTransactionInput = offlineInput
        val result = offlineTransactionStep.execute(
            offlineInput
        )
        // On error nothing is recorded. On a fresh instance, getTransaction then finds no
        // completion or online data and rebuilds a declined host transaction from the input.
        if (result.isError()) {
            return Step.END_FLOW
        }
        offlineTransactionOutput = result
        return Step.COMPLETION
    }

    /**
     * Builds the completion input from whichever earlier stage decided the transaction, then runs
     * the completion step. The flow always ends afterwards, via the restart step when the issuer
     * script error is returned.
     */
    private suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        Logger.d("performCompletionStep")
        // PIN verification is read from the verification output that matches the entry mode; a
        // missing output counts as no PIN verified.
        val isVerifyPin = when (workflowInput.entryMode) {
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK -> this.cardholderVerificationMagneticOutput?.isVerifyPin ?: false

            else -> this.cardholderVerificationEMVOutput?.isVerifyPin ?: false
        }
        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        Logger.d("cardActionAnalysis $cardActionAnalysis")
        // Only ARQC marks the completion as an online authorisation request; TC and AAC both
        // report false.
        val isOnlineAuthorisationRequested = cardActionAnalysis == CardActionAnalysis.ARQC

        // TC path: an offline result must exist, and the offline input must too or the flow ends.
        // A successful offline result is completed with its own transaction; otherwise the
        // transaction that was sent offline is used. Both cases are flagged as offline approved.
        if (CardActionAnalysis.TC == cardActionAnalysis) {
            val offlineOutput = offlineTransactionOutput
            if (offlineOutput != null) {
                val offlineTransactionInput = this.offlineTransactionInput
                    ?: return Step.END_FLOW
                val hostIndex = offlineTransactionInput.hostIndex
                if (offlineOutput.isSuccess()) {
                    completionInput = CompletionInput(
                        isUnableToGoOnline = true,
                        hostIndex = hostIndex,
                        transaction = offlineOutput.toData(),
                        isOfflineApproved = true,
                        entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                        cvmAction = cardholderVerificationEMVOutput?.cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isVerifyPin = isVerifyPin,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                    )
                } else {
                    if (this.offlineTransactionInput != null) {
                        completionInput = CompletionInput(
                            isUnableToGoOnline = true,
                            hostIndex = hostIndex,
                            transaction = offlineTransactionInput.hostTransaction,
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
        } else if (CardActionAnalysis.AAC == cardActionAnalysis) {
            // AAC path: the card declined offline, so a bare transaction carrying only the
            // PRE_AUTH_COMP type is completed as denied by card analysis, without contacting the
            // host.
            completionInput = CompletionInput(
                isUnableToGoOnline = true,
                hostIndex = this.selectedHostIndex,
                transaction = Transaction(transactionType = TransactionType.PRE_AUTH_COMP.name),
                isOfflineApproved = false,
                isDeniedByCardAnalysis = true,
                entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                cvmAction = cardholderVerificationEMVOutput?.cvm,
                appPreferredName = workflowInput.appPreferredName,
                isVerifyPin = isVerifyPin,
                isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
            )
        } else if (onlineProcessingOutput != null) {
            // Online path, also taken for magnetic entries because they have no analysis.
            // HostCommunicationHelper turns the online error code into the unable-to-send and
            // unable-to-receive flags, and the online response transaction is completed.
            completionInput = CompletionInput(
                isUnableToGoOnline = HostCommunicationHelper.isUnableSendToHost(
                    onlineProcessingOutput!!.errorCode
                ),
                hostIndex = this.selectedHostIndex,
                transaction = onlineProcessingOutput!!.data,
                isOfflineApproved = false,
                isUnableReceivedResponse = HostCommunicationHelper.isUnableToReceiveResponse(
                    onlineProcessingOutput!!.errorCode
                ),
                entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                cvmAction = cardholderVerificationEMVOutput?.cvm,
                appPreferredName = workflowInput.appPreferredName,
                isVerifyPin = isVerifyPin,
                isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
            )
        }
        // No branch set an input here, for example TC without an offline result, or online
        // processing that stored no output, so there is nothing to complete.
        val input = completionInput ?: return Step.END_FLOW
        val result = this.completionStep.execute(
            input
        )
        if (result.isError()) {
            // Only the NEED_EXECUTE_ISSUER_SCRIPT error leads to RESTART_TRANSACTION. Every other
            // error ends the flow and leaves completionOutput unset, so getTransaction reports the
            // completion input as declined.
            return if (result.toError().errorCode == CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode) Step.RESTART_TRANSACTION else Step.END_FLOW
        }
        completionOutput = result

        return Step.END_FLOW
    }

    /**
     * Sends the host transaction through the online steps. The output is stored even when it
     * carries an error code, because completion reads that code.
     */
    private suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        Logger.d("performOnlineProcessingStep")
        val transactionInput = createHostTransactionInput(workflowInput)
        if (workflowInput.selectedHostIndex == null || transactionInput == null) {
            Logger.e("Invalid Parameter: selectedHostIndex = ${workflowInput.selectedHostIndex}")
            return Step.END_FLOW
        }
        val input = OnlineProcessingInput(
            hostIndex = selectedHostIndex,
            requestTransaction = transactionInput
        )
        onlineProcessingInput = input
        val result = onlineProcessingSteps.execute(
            input
        )

        return if (result is Result.Success) {
            val output = result.toData()
            onlineProcessingOutput = output

            // These four codes end the flow without completion, so on a fresh instance
            // getTransaction returns the online response marked declined. Any other code,
            // including a null one, goes on to completion.
            when (output?.errorCode) {
                OnlineErrorCode.NO_INTERNET.errorCode,
                OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode,
                OnlineErrorCode.DO_REVERSAL_FAILED.errorCode,
                OnlineErrorCode.BATCH_LOCKED.errorCode -> Step.END_FLOW

                else -> Step.COMPLETION
            }
        } else {
            Step.END_FLOW
        }
    }

    //region Transaction Helper
    private fun createHostTransactionInput(workflowInput: TransactionLogicInput): Transaction? {
        // Entry mode, total amount and expiry date are mandatory. Without them no host transaction
        // is built: the online and offline steps end the flow, and getTransaction's last fallback
        // becomes null.
        Logger.d("createHostTransactionInput")
        val entryMode = workflowInput.entryMode
        val expiredDate = workflowInput.expiredDate
        if (entryMode == null || workflowInput.totalAmount == null || expiredDate == null) {
            Logger.d(
                "createHostTransactionInput null " + workflowInput.entryMode + ", " + workflowInput.totalAmount + ", " + expiredDate
            )
            return null
        }

        // Computed from the verification outputs, so it is null until cardholder verification has
        // succeeded.
        val posEntryMode = getPosEntryMode(workflowInput)
        Logger.d("posEntryMode $posEntryMode")
        // Only the first transaction that matched the approval code is used. With no match, the
        // RRN becomes twelve zeros and the response code "00".
        val existedPreAuthTransaction = getPreAuthListTransactionOutput?.listFilteredTransaction?.firstOrNull()
        val preAuthTransactionRRN =
            existedPreAuthTransaction?.retrievalReferenceNumber ?: DEFAULT_RRN
        val preAuthTransactionResponseCode =
            existedPreAuthTransaction?.authorisationResponseCode ?: DEFAULT_RESPONSE_CODE
        Logger.d(
            "preAuthTransactionRRN: $preAuthTransactionRRN, " +
                    "preAuthTransactionResponseCode $preAuthTransactionResponseCode"
        )

        // The same amount fills both transactionAmount and amountAuthorizedNumeric.
        val amount = getAmount(workflowInput)
        val dateNow: Date = Calendar.getInstance().time
        // The current date and time, formatted with ASCII digits, are used only when the input
        // gives none. For example, 9:05:07 pm formats as "210507" with HHmmss.
        val transactionDate = SimpleDateFormat("yyMMdd", Locale.US).format(dateNow)
        val transactionTime = SimpleDateFormat("HHmmss", Locale.US).format(dateNow)

        Logger.d("expDate: $expiredDate")

        // A new Transaction is built on every call. When getTransaction calls this again at the
        // end, the date and time come from that later moment unless the input supplies them.
        return Transaction(
            transactionType = TransactionType.PRE_AUTH_COMP.name,
            entryMode = entryMode.convertToHostEntryMode(),
            amountOtherNumeric = workflowInput.otherAmount,
            applicationCryptogram = this.iccDataPreparationOutput?.applicationCryptogram,
            applicationIdentifierTerminal = workflowInput.aid,
            applicationTransactionCounter = this.iccDataPreparationOutput?.applicationTransactionCounter,
            authorisationCode = workflowInput.approveCode,
            retrievalReferenceNumber = preAuthTransactionRRN,
            cardHolderName = workflowInput.cardHolderName,
            expiredDate = DateConverter.convertDateToYYMM(expiredDate),
            iccData = this.iccDataPreparationOutput?.iccData,
            panSequenceNumber = workflowInput.panSequenceNumber,
            posEntryMode = posEntryMode,
            posConditionCode = PosConditionCode.NORMAL.encode(),
            primaryAccountNumber = workflowInput.pan,
            tvr = this.iccDataPreparationOutput?.tvr,
            tsi = this.iccDataPreparationOutput?.tsi,
            transactionAmount = amount,
            transactionDate = workflowInput.transactionDate ?: transactionDate,
            transactionTime = workflowInput.transactionTime ?: transactionTime,
            unpredictableNumber = this.iccDataPreparationOutput?.unpredictableNumber,
            authorisationResponseCode = preAuthTransactionResponseCode,
            amountAuthorizedNumeric = amount,
            extData = ExtendedData(privateUse63 = "field63"),
            issuerID = getIssuerIndex(
                entryMode,
                this.cardholderVerificationMagneticOutput,
                this.cardholderVerificationEMVOutput
            )?.toString()
        )
    }
    //endregion

    //region Private Functions
    private fun performRestartTransactionStep(): Step {
        // Only logs and returns END_FLOW. The issuer-script error from completion therefore ends
        // the run the same way as other completion errors, after one extra loop pass.
        Logger.d("performRestartTransactionStep")
        return Step.END_FLOW
    }

    /**
     * Lets the end-flow step finish up for the entry mode, then returns the marker that stops the
     * loop in execute.
     */
    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        endFlowSteps.execute(EndFlowInput(workflowInput.entryMode))
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    /**
     * Picks the most advanced record of the run, in this order: the completion result, the
     * completion input, the online response, the online request, and finally a freshly built host
     * transaction. It returns null only if even that cannot be built.
     */
    private fun getTransaction(workflowInput: TransactionLogicInput): Transaction? {
        completionOutput?.let {
            // With a completion output, an error marks the completion input's transaction
            // declined, and success marks the completed transaction approved. This branch returns
            // directly and never reaches the chain below, even when toData gives null.
            return when (it.isError()) {
                true -> {
                    completionInput?.transaction?.copy(
                        txnStatus = TransactionStatus(isDeclined = true)
                    )
                }

                else -> completionOutput?.toData()?.copy(
                    txnStatus = TransactionStatus(isApproved = true)
                )
            }
        }
        // Without a completion output, every fallback is marked declined. For example, an online
        // run ending with NO_INTERNET leaves no completion input, so the online response
        // transaction is returned as declined.
        return completionInput?.let {
            it.transaction.copy(
                txnStatus = TransactionStatus(isDeclined = true)
            )
        } ?: onlineProcessingOutput?.let {
            it.data.copy(
                txnStatus = TransactionStatus(isDeclined = true)
            )
        } ?: onlineProcessingInput?.let {
            it.requestTransaction.copy(
                txnStatus = TransactionStatus(isDeclined = true)
            )
        } ?: createHostTransactionInput(workflowInput)?.copy(
            txnStatus = TransactionStatus(isDeclined = true)
        )
    }

    /**
     * A null otherAmount leaves the total unchanged; otherwise the other amount is taken off with
     * minus. A null total gives null either way.
     */
    private fun getAmount(workflowInput: TransactionLogicInput): Amount? {
        return if (workflowInput.otherAmount == null) {
            workflowInput.totalAmount
        } else {
            workflowInput.totalAmount?.minus(workflowInput.otherAmount)
        }
    }

    /**
     * Builds the POS entry mode by joining the encoded PAN entry mode and PIN entry mode and
     * packing the string with bcdBytes; a missing PIN entry mode is encoded as UNKNOWN.
     */
    private fun getPosEntryMode(workflowInput: TransactionLogicInput): ByteArray? {
        val entryMode = workflowInput.entryMode
        if (entryMode != null) {
            when (entryMode) {
                EntryMode.MAGSTRIPE,
                EntryMode.FALLBACK,
                EntryMode.MANUAL -> {
                    // Magnetic entries derive the PAN part from the entry mode itself and need the
                    // magnetic verification output; without that output no POS entry mode is sent.
                    if (cardholderVerificationMagneticOutput != null) {
                        return "${entryMode.toPanEntryMode().encoded()}${(cardholderVerificationMagneticOutput?.pinEntryMode ?: PinEntryMode.UNKNOWN).encoded()}"
                            .bcdBytes()
                    }
                    return null
                }

                else -> {}
            }
        }
        // Chip, contactless and null entry modes take both parts from the EMV verification output
        // and return null when that output is absent.
        if (cardholderVerificationEMVOutput != null) {
            return "${(cardholderVerificationEMVOutput?.panEntryMode ?: PanEntryMode.UNKNOWN).encoded()}${(cardholderVerificationEMVOutput?.pinEntryMode ?: PinEntryMode.UNKNOWN).encoded()}".bcdBytes()
        }
        return null
    }

    companion object {
        /**
         * Sent as the RRN when no stored pre-authorisation matches the approval code.
         */
        private const val DEFAULT_RRN = "000000000000"
        /**
         * Response code sent in that same no-match case.
         */
        private const val DEFAULT_RESPONSE_CODE = "00"
        /**
         * Marks a missing host index in selectedHostIndex.
         */
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }
    //endregion
}
