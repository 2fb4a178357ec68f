/*
 * Runs a balance inquiry as a loop of steps: each perform function returns the next Step, and
 * execute dispatches on it until a step yields null. Magnetic-stripe, fallback and manual entries
 * go from validation and cardholder verification straight to online processing. Contact and
 * contactless EMV entries also pass through risk management and ICC data preparation, whose card
 * action analysis chooses between going online and completion. A clean host reply leads to showing
 * the balance, while failures lead to completion or straight to the end-flow step, which hands off
 * to exit. Step results are kept in private fields that later steps read, and execute clears them
 * at the start of each run.
 */
package com.alnolix.workflow.transactionlogic

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.iso7813.Track2
import com.alnolix.workflow.Result
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.EndFlowInput
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.transactionlogic.steps.RestartTransactionStep
import com.alnolix.workflow.transactionlogic.steps.Step
import com.alnolix.workflow.transactionlogic.steps.balance.ViewBalanceInput
import com.alnolix.workflow.transactionlogic.steps.balance.ViewBalanceStep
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
import com.alnolix.workflow.types.minus
import com.alnolix.workflow.types.toPanEntryMode

/**
 * Balance WorkFlow execute the step of balance
 */
class BalanceWorkFlow(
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
    private val viewBalanceStep: ViewBalanceStep
) {
    companion object {
        /**
         * Sentinel kept in selectedHostIndex when the input carries no host index; execute assigns
         * it on every run.
         */
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }

    /**
     * The fields from here to completionOutput hold one run's step inputs and outputs so later
     * steps can read them. Because they live on the instance, two overlapping execute calls on one
     * object would overwrite each other's data, so one run per instance at a time is expected.
     */
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null
    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null
    private var onlineProcessingInput: OnlineProcessingInput? = null
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    private var viewBalanceInput: ViewBalanceInput? = null
    private var completionInput: CompletionInput? = null
    private var completionOutput: Result<Transaction>? = null
    /**
     * Host index used for online processing, balance display and the AAC completion path; it is
     * copied from the input at the start of execute.
     */
    private var selectedHostIndex: Int = DEFAULT_INVALID_HOST_INDEX

    /**
     * This function performs a flow by calling several steps one by one in a defined order:
     *
     * @param workflowInput     contains all information of transaction
     * @return the result will determine the next action for Kernel
     */
    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        // Clears the previous run's outputs first, so checks such as completionInput being null
        // reflect only this run. selectedHostIndex is not cleared here, but it is overwritten two
        // lines below.
        resetData()
        // Every run starts at validation; the loop below then moves through the steps that each
        // perform function returns.
        var nextStep: Step? = Step.TRANSACTION_VALIDATION
        selectedHostIndex = workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX
        do {
            Logger.d("Step = $nextStep")
            // Each branch runs one step and returns the step that follows it; a null result ends
            // the do-while loop.
            nextStep = when (nextStep) {
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)
                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)
                Step.RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)
                Step.ICC_DATA_PREPARATION -> performIccDataPreparationStep(workflowInput)
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                Step.VIEW_BALANCE -> performViewBalanceStep(workflowInput)
                Step.COMPLETION -> performCompletionStep(workflowInput)
                Step.RESTART_TRANSACTION -> performRestartTransactionStep()
                Step.END_FLOW -> performEndFlowStep(workflowInput)
                // The end-flow step always returns EXIT_TRANSACTION_LOGIC_FLOW, which maps to null
                // here, so every path that reaches END_FLOW stops the loop after one more pass.
                Step.EXIT_TRANSACTION_LOGIC_FLOW -> null
                else -> null
            }
        } while (nextStep != null)
        // The workflow result is FINISH whichever path was taken. The transaction is the
        // host-processed one when online processing succeeded, and null when the flow never got a
        // successful online result.
        return TransactionLogicOutput(
            transactionResult = TransactionLogicWorkflowResult.FINISH,
            transaction = onlineProcessingOutput?.data
        )
    }

    /**
     * Resets every per-run output so that stale data from a previous balance inquiry cannot feed
     * into transaction building or completion.
     */
    private fun resetData() {
        cardholderVerificationMagneticInput = null
        cardholderVerificationMagneticOutput = null
        cardholderVerificationEMVInput = null
        cardholderVerificationEMVOutput = null
        iccDataPreparationOutput = null
        riskManagementStepsOutput = null
        onlineProcessingInput = null
        onlineProcessingOutput = null
        viewBalanceInput = null
        completionInput = null
        completionOutput = null
    }

    /**
     * Validates the PAN, merchant, host and transaction type before anything touches the card
     * data; any validation error ends the flow.
     */
    private suspend fun performTransactionValidation(workflowInput: TransactionLogicInput): Step {
        val transactionValidationInput = TransactionValidationInput(
            pan = workflowInput.pan,
            merchantId = workflowInput.merchantId,
            hostIndex = workflowInput.selectedHostIndex,
            transactionType = workflowInput.transactionType
        )
        // The step's payload is ignored; only success or failure decides the next step.
        return when (transactionValidationStep.execute(transactionValidationInput)) {
            is Result.Success -> Step.CARDHOLDER_VERIFICATION
            is Result.Error -> {
                Logger.w("Cannot validate the transaction")
                return Step.END_FLOW
            }
        }
    }

    /**
     * Builds the verification input for the card's entry mode and runs either the magnetic or the
     * EMV verification at once. It returns that step's next step, so CARDHOLDER_VERIFICATION is
     * entered only once per run.
     */
    private suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {
        // Host index, total amount and currency index are all required here because both
        // verification inputs need them; a missing one ends the flow.
        if (workflowInput.selectedHostIndex == null
            || workflowInput.totalAmount == null
            || workflowInput.indexOfSelectedCurrency == null
        ) {
            Logger.e(" selectedHostIndex : ${workflowInput.selectedHostIndex}, totalAmount: ${workflowInput.totalAmount}, indexOfSelectedCurrency: ${workflowInput.indexOfSelectedCurrency} ")
            return Step.END_FLOW
        }
        // A missing entry mode ends the flow; any entry mode not listed below, such as
        // FALL_FORWARD, also ends here.
        return when (workflowInput.entryMode ?: return Step.END_FLOW) {
            // Magnetic-style entries need only the PAN beyond the values checked above. The
            // transaction type is fixed to BALANCE_INQUIRY whatever the input says.
            EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK -> {
                val cardholderVerificationMagneticInput = CardholderVerificationMagneticInput(
                    primaryAccountNumber = workflowInput.pan ?: return Step.END_FLOW,
                    hostIndex = workflowInput.selectedHostIndex!!.toLong(),
                    currencyIndex = workflowInput.indexOfSelectedCurrency!!.toLong(),
                    totalAmount = workflowInput.totalAmount,
                    transactionType = TransactionType.BALANCE_INQUIRY,
                    entryMode = workflowInput.entryMode
                )
                // Stored so createHostTransactionInput and later steps can tell which verification
                // path ran.
                this.cardholderVerificationMagneticInput = cardholderVerificationMagneticInput
                return performCardholderVerificationMagneticStep(cardholderVerificationMagneticInput)
            }

            // EMV-style entries also need AID, first CVM action and card scheme; any of them being
            // null, or a null PAN, ends the flow before verification.
            EntryMode.CONTACT, EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> {
                val cardholderVerificationEMVInput = CardholderVerificationEMVInput(
                    entryMode = workflowInput.entryMode,
                    aid = workflowInput.aid ?: return Step.END_FLOW,
                    firstCvmAction = workflowInput.firstCvmAction ?: return Step.END_FLOW,
                    totalAmount = workflowInput.totalAmount,
                    transactionType = TransactionType.BALANCE_INQUIRY,
                    cardScheme = workflowInput.cardScheme ?: return Step.END_FLOW,
                    primaryAccountNumber = workflowInput.pan ?: return Step.END_FLOW,
                    hostIndex = workflowInput.selectedHostIndex!!.toLong(),
                    filteredAcquirerList = workflowInput.filteredAcquirerList
                )
                // Kept for the default argument of performCardholderVerificationEMVStep and for
                // later reads in this run.
                this.cardholderVerificationEMVInput = cardholderVerificationEMVInput
                return performCardholderVerificationEMVStep(cardholderVerificationEMVInput)
            }

            else -> return Step.END_FLOW
        }
    }

    /**
     * Assembles the host request from the workflow input and from whatever verification, risk and
     * ICC outputs this run has produced. It returns null only when entry mode or total amount is
     * missing. On the magnetic path no ICC preparation runs, so the cryptogram, ICC data, TVR and
     * TSI fields stay null.
     */
    private fun createHostTransactionInput(workflowInput: TransactionLogicInput): Transaction? {
        if (workflowInput.entryMode == null || workflowInput.totalAmount == null) {
            Logger.e(" entryMode : ${workflowInput.entryMode}, totalAmount: ${workflowInput.totalAmount} ")
            return null
        }
        // Prepare track2Model
        val track2Model = if (workflowInput.track2EquivalentData != null) {
            // Rebuilds a Track2 model from the card's track 2 equivalent data; when that data is
            // absent, no track2 is sent.
            Track2(
                pan = workflowInput.track2EquivalentData!!.pan.value,
                expirationDate = workflowInput.track2EquivalentData!!.expirationDate,
                serviceCode = workflowInput.track2EquivalentData!!.serviceCode,
                discretionaryData = workflowInput.track2EquivalentData!!.discretionaryData
            )
        } else {
            null
        }
        // The amount sent is the total minus the other amount, using the minus operator imported
        // for Amount, or the total itself when there is no other amount. The same value also fills
        // amountAuthorizedNumeric below.
        val amount = if (workflowInput.otherAmount == null) {
            workflowInput.totalAmount
        } else {
            workflowInput.totalAmount - workflowInput.otherAmount
        }
        // An empty CVV string is treated the same as null.
        val cvv = if (workflowInput.cvv.isNullOrEmpty()) {
            null
        } else {
            workflowInput.cvv
        }
        // POS entry mode is the encoded PAN entry mode followed by the encoded PIN entry mode,
        // packed as BCD bytes. It stays null when the matching verification output is absent.
        val posEntryMode = when (workflowInput.entryMode) {
            // For magnetic-style entries, the PAN entry mode comes from the entry mode itself, and
            // the PIN entry mode comes from the magnetic verification output, defaulting to
            // UNKNOWN.
            EntryMode.MAGSTRIPE, EntryMode.FALLBACK, EntryMode.MANUAL -> {
                //Get output of magnetic
                cardholderVerificationMagneticOutput?.let { magneticOutput ->
                    val posEntryModeString =
                        "${workflowInput.entryMode.toPanEntryMode().encoded()}${(magneticOutput.pinEntryMode ?: PinEntryMode.UNKNOWN).encoded()}"
                    posEntryModeString.bcdBytes()
                }
            }

            else -> {
                // For EMV entries, both halves come from the EMV verification output, each
                // defaulting to UNKNOWN when missing.
                cardholderVerificationEMVOutput?.let { emvOutput ->
                    val posEntryModeString =
                        "${emvOutput.panEntryMode?.encoded() ?: PanEntryMode.UNKNOWN.encoded()}${(emvOutput.pinEntryMode ?: PinEntryMode.UNKNOWN).encoded()}"
                    posEntryModeString.bcdBytes()
                }
            }
        }

        // The host's ExtendedData has no CVV field, so the entered CVV is not sent.
        val extendedData = ExtendedData()
        // The issuer index is worked out from the entry mode and whichever verification output was
        // filled, and is sent as its string form.
        val issuerIndex = getIssuerIndex(
            workflowInput.entryMode,
            cardholderVerificationMagneticOutput,
            cardholderVerificationEMVOutput
        )

        // Fields taken from iccDataPreparationOutput are filled only when ICC data preparation ran
        // earlier in this run.
        return Transaction(
            transactionType = TransactionType.BALANCE_INQUIRY.name,
            transactionAmount = amount,
            amountOtherNumeric = workflowInput.otherAmount,
            applicationCryptogram = iccDataPreparationOutput?.applicationCryptogram,
            applicationIdentifierTerminal = workflowInput.aid,
            applicationTransactionCounter = iccDataPreparationOutput?.applicationTransactionCounter,
            iccData = iccDataPreparationOutput?.iccData,
            tvr = iccDataPreparationOutput?.tvr,
            tsi = iccDataPreparationOutput?.tsi,
            panSequenceNumber = workflowInput.panSequenceNumber,
            unpredictableNumber = iccDataPreparationOutput?.unpredictableNumber,
            posEntryMode = posEntryMode,
            pinData = if (EntryMode.MAGSTRIPE == workflowInput.entryMode
                || EntryMode.FALLBACK == workflowInput.entryMode
                || EntryMode.MANUAL == workflowInput.entryMode
            ) {
                // PIN data is taken from the same verification path that chose the POS entry mode
                // above.
                cardholderVerificationMagneticOutput?.pinData
            } else {
                cardholderVerificationEMVOutput?.pinData
            },
            transactionDate = workflowInput.transactionDate,
            transactionTime = workflowInput.transactionTime,
            cardHolderName = workflowInput.cardHolderName,
            track2 = track2Model,
            track2EquivalentData = workflowInput.track2EquivalentData,
            amountAuthorizedNumeric = amount,
            primaryAccountNumber = workflowInput.pan,
            expiredDate = workflowInput.expiredDate,
            posConditionCode = PosConditionCode.NORMAL.encode(),
            entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
            issuerID = issuerIndex?.toString(),
            extData = extendedData
        )
    }

    /**
     * Sends the balance inquiry to the host and routes on the outcome. A clean reply shows the
     * balance; some host error codes still go through completion, while others end the flow at
     * once.
     */
    private suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        val transaction = createHostTransactionInput(workflowInput)
        // A null transaction means entry mode or total amount was missing. The host index is
        // checked on the input because selectedHostIndex would otherwise hold the -1 sentinel.
        if (workflowInput.selectedHostIndex == null || transaction == null) {
            Logger.e("selectedHostIndex : ${workflowInput.selectedHostIndex}, transaction: $transaction")
            return Step.END_FLOW
        }
        val input = OnlineProcessingInput(
            hostIndex = selectedHostIndex,
            requestTransaction = transaction
        )
        // Saved so the completion step can reuse the same host index after a failed online
        // attempt.
        onlineProcessingInput = input
        return when (val result = onlineProcessingSteps.execute(input)) {
            is Result.Success -> {
                onlineProcessingOutput = result.toData()
                // Only a successful result with no error code counts as a host reply that holds a
                // balance.
                if (onlineProcessingOutput?.errorCode == null) {
                    Step.VIEW_BALANCE
                } else {
                    when (onlineProcessingOutput?.errorCode) {
                        // Failing to receive a response and communication errors still go to
                        // completion, as does any error code not listed here, through the else
                        // branch.
                        OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode,
                        OnlineErrorCode.COMMUNICATION_ERROR.errorCode -> Step.COMPLETION

                        // No connection, a failed pending advice and a failed reversal skip
                        // completion and end the flow directly.
                        OnlineErrorCode.NO_INTERNET.errorCode,
                        OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode,
                        OnlineErrorCode.DO_REVERSAL_FAILED.errorCode -> Step.END_FLOW

                        else -> Step.COMPLETION
                    }

                }
            }

            is Result.Error -> return Step.END_FLOW
        }
    }

    /**
     * Runs terminal risk management for EMV entries; magnetic entries skip it because their
     * verification returns ONLINE_PROCESSING.
     */
    private suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {

        val entryMode = workflowInput.entryMode
        val cardScheme = workflowInput.cardScheme

        if (entryMode == null || cardScheme == null) {
            Logger.e("Invalid Parameter!entryMode = ${entryMode}cardScheme = $cardScheme")
            return Step.END_FLOW
        }

        // Risk Management starts
        val inputData = RiskManagementInput(
            entryMode = entryMode,
            cardScheme = cardScheme
        )

        // On error no output is stored, so riskManagementStepsOutput stays null from the reset.
        val result = riskManagementSteps.execute(inputData)
        if (result is Result.Error) {
            return Step.END_FLOW
        }

        riskManagementStepsOutput = result.toData()

        // TC or ARQC leads to ICC data preparation. Any other outcome, including a null analysis,
        // goes to completion, which then decides from the stored analysis.
        return if ((riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.TC) ||
            (riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.ARQC)
        ) {
            Step.ICC_DATA_PREPARATION
        } else {
            Step.COMPLETION
        }
    }

    /**
     * Collects the EMV tags the card scheme and entry mode need and prepares ICC data for the host
     * request. The stored card action analysis then picks online processing or completion.
     */
    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput): Step {
        // Without an entry mode there is nothing to prepare, so the flow goes online with no ICC
        // data.
        return when (workflowInput.entryMode ?: return Step.ONLINE_PROCESSING) {
            EntryMode.FALL_FORWARD, EntryMode.CLESS_EMV, EntryMode.CLESS_MSD, EntryMode.CONTACT -> {
                // The card scheme selects which EMV tags are required, so it must be present.
                if(workflowInput.cardScheme == null) return Step.END_FLOW

                val emvRequiredTags = EmvRequiredTags.getListTagForEmvData(
                    workflowInput.cardScheme!!,
                    workflowInput.entryMode
                )

                // Reads the analysis saved by performRiskManagementStep, so this step depends on
                // risk management having run first in the same run.
                val resultFromKernel = riskManagementStepsOutput?.cardActionAnalysis

                // An empty or null tag list, or no stored analysis, ends the flow, because the ICC
                // data could not be built.
                if (emvRequiredTags.isNullOrEmpty() || resultFromKernel == null) return Step.END_FLOW

                val inputData = IccDataPreparationInput(
                    emvTags = emvRequiredTags,
                    cardActionAnalysis = resultFromKernel
                )

                // The result is stored without a success check, and createHostTransactionInput
                // reads the cryptogram, counter, TVR, TSI and ICC data from it.
                iccDataPreparationOutput = iccDataPreparationSteps.execute(inputData)

                // AAC goes to completion without contacting the host; TC and ARQC go online.
                when (resultFromKernel) {
                    CardActionAnalysis.AAC -> Step.COMPLETION

                    CardActionAnalysis.TC, CardActionAnalysis.ARQC -> Step.ONLINE_PROCESSING
                }
            }

            else -> {
                // For non-EMV entry modes, proceed to Online Processing
                Step.ONLINE_PROCESSING
            }
        }
    }

    /**
     * Turns the host's response amount into an Amount using the decimal shift and currency code of
     * the requested total, then hands it and the verification outputs to the balance view.
     */
    private suspend fun performViewBalanceStep(workflowInput: TransactionLogicInput): Step {
        Logger.d("onlineProcessingOutput : $onlineProcessingOutput, totalAmount: ${workflowInput.totalAmount}, hostResponseAmount: ${(onlineProcessingOutput?.data?.extData as? ExtendedData)?.hostResponseAmount?.toLong()}")

        // Reached only after a successful online result, but checked again because the field is
        // nullable.
        if (onlineProcessingOutput == null) {
            return Step.END_FLOW
        }
        // The balance is read from hostResponseAmount in the response's ExtendedData; if extData
        // is of another type or the amount is missing, the flow ends without showing a balance.
        val hostResponseAmount =
            (onlineProcessingOutput?.data?.extData as? ExtendedData)?.hostResponseAmount?.toLong()
                ?: return Step.END_FLOW

        // Example: a host amount of 12345 with a total whose decimal shift is 2 is passed as an
        // Amount with value 12345, shift 2 and the total's currency code. A missing shift or
        // currency on the total ends the flow.
        val viewBalanceInput = ViewBalanceInput(
            transaction = onlineProcessingOutput!!.data,
            responseAmount = Amount(
                value = hostResponseAmount,
                decimalShift = workflowInput.totalAmount?.decimalShift
                    ?: return Step.END_FLOW,
                currencyCode = workflowInput.totalAmount?.currencyCode ?: return Step.END_FLOW
            ),
            hostIndex = selectedHostIndex,
            cardholderVerificationEMVOutput = cardholderVerificationEMVOutput,
            cardholderVerificationMagneticOutput = cardholderVerificationMagneticOutput,
            appPreferredName = workflowInput.appPreferredName,
            entryMode = workflowInput.entryMode
        )
        // The step's result is not inspected; the flow always ends after the balance is shown.
        viewBalanceStep.execute(viewBalanceInput)
        return Step.END_FLOW
    }

    /**
     * Builds the completion input from the stored risk-management analysis and the online outcome,
     * then runs completion. A success is saved as completionOutput; the issuer-script error code
     * leads to a restart, and any other error ends the flow.
     */
    private suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        Logger.d("onlineProcessingOutput: $onlineProcessingOutput \nonlineProcessingInput: $onlineProcessingInput \nriskManagementOutput: $riskManagementStepsOutput")

        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        Logger.d("cardActionAnalysis $cardActionAnalysis")

        // Only ARQC marks that online authorisation was requested; the flag is sent on both
        // branches below.
        val isOnlineAuthorisationRequested = cardActionAnalysis == CardActionAnalysis.ARQC

        when (cardActionAnalysis) {
            // AAC means the card declined, so completion is told the transaction could not go
            // online and was denied by card analysis.
            CardActionAnalysis.AAC -> {
                val transaction = createHostTransactionInput(workflowInput)
                // If the host request cannot be built, a minimal BALANCE_INQUIRY transaction is
                // used, so completion always gets a transaction on this path.
                this.completionInput = CompletionInput(
                    isUnableToGoOnline = true,
                    hostIndex = selectedHostIndex,
                    transaction = transaction ?: Transaction(
                        transactionType = TransactionType.BALANCE_INQUIRY.name,
                    ),
                    isOfflineApproved = false,
                    appPreferredName = workflowInput.appPreferredName,
                    isDeniedByCardAnalysis = true,
                    isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                )
            }

            else -> {
                // For every other analysis, including a null one, completion input is built only
                // when an online attempt produced an output. Otherwise completionInput stays null
                // from the reset and the flow ends at the check below.
                onlineProcessingOutput?.let {
                    // Uses the host index that was actually sent online, not the workflow field.
                    val onlineProcessingInput = onlineProcessingInput ?: return Step.END_FLOW
                    this.completionInput = CompletionInput(
                        isUnableToGoOnline = HostCommunicationHelper.isUnableSendToHost(it.errorCode),
                        hostIndex = onlineProcessingInput.hostIndex,
                        transaction = it.data,
                        isOfflineApproved = false,
                        isUnableReceivedResponse = HostCommunicationHelper.isUnableToReceiveResponse(it.errorCode),
                        appPreferredName = workflowInput.appPreferredName,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                    )
                }
            }
        }
        // Null here means neither branch could build an input, for example risk management
        // returned neither TC nor ARQC and nothing went online.
        val input = completionInput ?: return Step.END_FLOW
        return when (val result = completionStep.execute(input)) {
            is Result.Error -> if (result.toError().errorCode == CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode) {
                // Completion reported that issuer scripts must run, which is routed to the restart
                // step.
                Step.RESTART_TRANSACTION
            } else {
                Step.END_FLOW
            }

            is Result.Success -> {
                // Save completion data
                this.completionOutput = result
                // Even a successful completion ends the flow; the stored output is not part of the
                // value execute returns.
                Step.END_FLOW
            }
        }
    }


    private suspend fun performRestartTransactionStep(): Step {
        TODO("Not implemented yet")
    }

    /**
     * Runs the end-flow actions for the entry mode, whatever path led here, and then signals the
     * loop to exit.
     */
    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        val endFlowInput = EndFlowInput(
            entryMode = workflowInput.entryMode
        )
        // The step's result is ignored; exit follows regardless.
        endFlowSteps.execute(endFlowInput)
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    /**
     * Runs magnetic cardholder verification; the default argument lets it fall back to the stored
     * input when called without one.
     */
    private suspend fun performCardholderVerificationMagneticStep(
        input: CardholderVerificationMagneticInput? = cardholderVerificationMagneticInput
    ): Step {
        if (input == null) {
            Logger.e("cardholderVerificationMagneticInput : $input")
            return Step.END_FLOW
        }

        // Success stores the output needed for POS entry mode, PIN data and the balance view, then
        // goes straight online without risk management.
        return when (val result = cardholderVerificationMagneticSteps.execute(input)
            ) {
            is Result.Success -> {
                cardholderVerificationMagneticOutput = result.data
                Step.ONLINE_PROCESSING
            }

            is Result.Error -> {
                Logger.e(result.toString())
                Step.END_FLOW
            }
        }
    }

    /**
     * Runs EMV cardholder verification with the same default-argument fallback to the stored
     * input.
     */
    private suspend fun performCardholderVerificationEMVStep(
        input: CardholderVerificationEMVInput? = cardholderVerificationEMVInput
    ): Step {
        if (input == null) {
            Logger.e("cardholderVerificationEMVInput : $input")
            return Step.END_FLOW
        }

        return when (val result = cardholderVerificationEMVSteps.execute(input)
            ) {
            is Result.Success -> {
                // The stored EMV output later supplies the POS entry mode, PIN data and issuer
                // index; success leads on to risk management.
                cardholderVerificationEMVOutput = result.data
                Step.RISK_MANAGEMENT
            }

            is Result.Error -> {
                Logger.e(result.toString())
                Step.END_FLOW
            }
        }
    }

}
