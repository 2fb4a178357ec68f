/*
 * Runs a pre-authorisation transaction as a step machine. execute starts at transaction validation
 * and calls the handler for the current Step; each handler returns the next Step until the loop
 * gets null. Magnetic entry modes (MANUAL, MAGSTRIPE, FALLBACK) go from cardholder verification
 * straight to host preparation. CONTACT, CLESS_MSD and CLESS_EMV first pass through risk
 * management and ICC data preparation. Handlers keep their outputs in nullable fields that later
 * steps and getTransaction read, and execute reassigns only selectedHostIndex, so the other fields
 * keep their values across calls on the same instance.
 */
package com.alnolix.seafworkflow.transactionlogic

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

class PreAuthWorkflow(
    private val transactionValidationStep: TransactionValidationStep,
    private val cardholderVerificationMagneticSteps: CardholderVerificationMagneticSteps,
    private val cardholderVerificationEMVSteps: CardholderVerificationEMVSteps,
    private val riskManagementSteps: RiskManagementSteps,
    private val seafIccDataPreparationSteps: SeafIccDataPreparationSteps,
    private val onlineProcessingSteps: OnlineProcessingSteps,
    private val completionStep: CompletionStep,
    private val restartTransactionStep: RestartTransactionStep,
    private val endFlowSteps: EndFlowSteps,
    private val transactionCounter: TransactionCounter,
    private val remoteSdeProvider: RemoteSdeProvider,
    transactionPreparationStep: HostTransactionPreparationStep
) {

    companion object {
        /**
         * Sentinel for selectedHostIndex when the workflow input carries no host index.
         */
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }

    /**
     * Set only on the MANUAL/MAGSTRIPE/FALLBACK path; the output feeds host preparation and
     * supplies isVerifyPin to completion for those modes.
     */
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null

    /**
     * Set only on the CONTACT/CLESS path; the output feeds host preparation and supplies
     * isVerifyPin and cvm to completion.
     */
    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null

    /**
     * Its cardActionAnalysis decides whether ICC data is prepared, whether the host is contacted,
     * and which completion input is built.
     */
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null
    /**
     * Stays null when risk management skipped ICC preparation or the entry mode is not a chip or
     * contactless one.
     */
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null
    /**
     * Holds the transaction sent online; the AAC completion branch and getTransaction also fall
     * back on it.
     */
    private var hostTransactionPreparationOutput: HostTransactionPreparationOutput? = null
    /**
     * Kept for the completion step, which takes its host index from the input, and for
     * getTransaction's fallbacks.
     */
    private var onlineProcessingInput: OnlineProcessingInput? = null
    private var onlineProcessingOutput: OnlineProcessingOutput? = null

    /**
     * completionOutput is assigned only when the completion step did not report an error.
     */
    private var completionInput: CompletionInput? = null
    private var completionOutput: Result<Transaction>? = null

    /**
     * The constructor parameter is copied into a private property here rather than declared as one
     * in the constructor.
     */
    private val transactionPreparationStep = transactionPreparationStep
    /**
     * Handlers that use this field first check the input's selectedHostIndex for null, so by then
     * it holds that input value rather than -1.
     */
    private var selectedHostIndex: Int = DEFAULT_INVALID_HOST_INDEX

    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {

        // Example: an input with selectedHostIndex = null leaves this at -1.
        selectedHostIndex = workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX

        var step: Step? = Step.TRANSACTION_VALIDATION
        while (step != null) {
            Logger.d("Step = $step")
            // EXIT_TRANSACTION_LOGIC_FLOW, which END_FLOW returns, has no branch here and falls to
            // the else branch as null, which ends the loop.
            step = when (step) {
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)
                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)
                Step.RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)
                Step.ICC_DATA_PREPARATION -> performIccDataPreparationStep(workflowInput)
                Step.HOST_TRANSACTION_PREPARATION -> performHostTransactionPreparation(
                    workflowInput
                )
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                Step.COMPLETION -> performCompletionStep(workflowInput)
                Step.RESTART_TRANSACTION -> performRestartTransactionStep()
                Step.END_FLOW -> performEndFlowStep(workflowInput)
                else -> null
            }
        }

        // The workflow result is always FINISH; approval or decline is carried only in the status
        // of the transaction picked by getTransaction.
        return TransactionLogicOutput(TransactionLogicWorkflowResult.FINISH, getTransaction())
    }

    /**
     * The input's nullable host index is passed unchanged, not the defaulted field; any validation
     * error ends the flow.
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
            is Result.Error -> {
                Logger.w("Cannot validate the transaction")
                Step.END_FLOW
            }
            is Result.Success -> {
                Step.CARDHOLDER_VERIFICATION
            }
        }
    }

    private suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {

        val totalAmount = workflowInput.totalAmount
        val inputSelectedHostIndex = workflowInput.selectedHostIndex
        val indexOfSelectedCurrency = workflowInput.indexOfSelectedCurrency
        val pan = workflowInput.pan

        // All four values are required for both the magnetic and the EMV branch; a missing one
        // ends the flow before the entry mode is looked at.
        if (totalAmount == null ||
            inputSelectedHostIndex == null ||
            indexOfSelectedCurrency == null ||
            pan == null
        ) {
            Logger.e("PreAuthWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        val entryMode = workflowInput.entryMode
        Logger.d("entryMode: $entryMode")
        if (entryMode == null) return Step.END_FLOW

        // Magnetic modes skip risk management and ICC preparation. Chip and contactless modes
        // continue to risk management. Any other mode, FALL_FORWARD included, ends the flow here.
        return when (entryMode) {
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK ->
            {
                val pan = workflowInput.pan ?: return Step.END_FLOW
                // The host index comes from the field, which at this point equals the input value
                // checked above, widened to Long.
                cardholderVerificationMagneticInput = CardholderVerificationMagneticInput(
                    pan,
                    selectedHostIndex.toLong(),
                    indexOfSelectedCurrency.toLong(),
                    totalAmount,
                    TransactionType.PREAUTH,
                    entryMode
                )
                // The built input is stored in the field and also passed explicitly, so the helper
                // does not depend on its default parameter.
                return performCardholderVerificationMagneticStep(cardholderVerificationMagneticInput)
            }
            EntryMode.CONTACT,
            EntryMode.CLESS_MSD,
            EntryMode.CLESS_EMV ->
            {
                val firstCvmAction = workflowInput.firstCvmAction
                val cardScheme = workflowInput.cardScheme
                val aid = workflowInput.aid

                // The EMV path also needs the first CVM action, the card scheme and the AID;
                // without them verification cannot run and the flow ends.
                if (firstCvmAction == null || cardScheme == null || aid == null) {
                    Logger.e("Invalid Parameter!\nfirstCvmAction = $firstCvmAction\ncardScheme = $cardScheme\naid = $aid")
                    return Step.END_FLOW
                }

                cardholderVerificationEMVInput = CardholderVerificationEMVInput(
                    entryMode = entryMode,
                    aid = aid,
                    firstCvmAction = firstCvmAction,
                    totalAmount = totalAmount,
                    transactionType = TransactionType.PREAUTH,
                    cardScheme = cardScheme,
                    primaryAccountNumber = pan,
                    hostIndex = selectedHostIndex.toLong(),
                    filteredAcquirerList = workflowInput.filteredAcquirerList
                )
                return performCardholderVerificationEMVStep(cardholderVerificationEMVInput)
            }
            else -> Step.END_FLOW
        }
    }

    private suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {

        val entryMode = workflowInput.entryMode
        val cardScheme = workflowInput.cardScheme
        if (entryMode == null || cardScheme == null) {
            Logger.e("PreAuthWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        val inputData = RiskManagementInput(entryMode, cardScheme)

        val result = riskManagementSteps.execute(inputData)

        // A risk management error ends the flow. On success the output is stored before routing,
        // because later steps read it.
        return when (result) {
            is Result.Error -> Step.END_FLOW
            is Result.Success -> {
                riskManagementStepsOutput = result.toData()
                // TC and ARQC both lead to ICC data preparation. Any other value, including AAC or
                // null, skips it and goes straight to host preparation.
                when (riskManagementStepsOutput?.cardActionAnalysis) {
                    CardActionAnalysis.TC -> Step.ICC_DATA_PREPARATION
                    CardActionAnalysis.ARQC -> {
                        if (riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.ARQC) {
                            Step.ICC_DATA_PREPARATION
                        } else {
                            Step.HOST_TRANSACTION_PREPARATION
                        }
                    }
                    else -> Step.HOST_TRANSACTION_PREPARATION
                }
            }
        }
    }

    private fun performIccDataPreparationStep(
        workflowInput: TransactionLogicInput
    ): Step {

        // Non-chip modes skip ICC preparation and move on to host preparation without touching
        // iccDataPreparationOutput.
        val entryMode = workflowInput.entryMode
        if (entryMode == null ||
            (entryMode != EntryMode.CONTACT &&
                entryMode != EntryMode.CLESS_MSD &&
                entryMode != EntryMode.CLESS_EMV &&
                entryMode != EntryMode.FALL_FORWARD)
        ) {
            return Step.HOST_TRANSACTION_PREPARATION
        }

        val cardScheme = workflowInput.cardScheme
        if (cardScheme == null) return Step.END_FLOW

        // The tag list depends on both card scheme and entry mode; a null or empty list ends the
        // flow instead of preparing empty ICC data.
        val tags = SeafEmvRequiredTags
            .getListTagForEmvData(cardScheme, entryMode)

        // Only TC or ARQC normally reach this point, because risk management routes every other
        // value past this step.
        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        if (tags.isNullOrEmpty() || cardActionAnalysis == null) {
            return Step.END_FLOW
        }

        val inputData = IccDataPreparationInput(tags, cardActionAnalysis)

        // The output is stored as returned, with no success check, and the flow always continues
        // to host preparation.
        iccDataPreparationOutput = seafIccDataPreparationSteps.execute(inputData)

        return Step.HOST_TRANSACTION_PREPARATION
    }

    private suspend fun performHostTransactionPreparation(
        workflowInput: TransactionLogicInput
    ): Step {

        val transactionPreparationStep = this.transactionPreparationStep

        val cardholderVerificationMagneticOutput = cardholderVerificationMagneticOutput
        val cardholderVerificationEMVOutput = cardholderVerificationEMVOutput
        val iccDataPreparationOutput = iccDataPreparationOutput

        // On the magnetic path the EMV and ICC outputs are null here; on the chip path the
        // magnetic output is null.
        val input = HostTransactionPreparationInput(
            workflowInput = workflowInput,
            cardholderVerificationMagneticOutput = cardholderVerificationMagneticOutput,
            cardholderVerificationEMVOutput = cardholderVerificationEMVOutput,
            iccDataPreparationOutput = iccDataPreparationOutput
        )
        // Step to create the transaction data
        val result = transactionPreparationStep.execute(input)
        // On success the built transaction is stored for online processing; a failure ends the
        // flow.
        if (result.isSuccess()) {
            hostTransactionPreparationOutput = result.toData()
        } else {
            Logger.e("Cannot create the transaction data")
            return Step.END_FLOW
        }

        // Non-chip modes always go online after preparation, whatever the risk management result.
        val entryMode = workflowInput.entryMode
        if (entryMode == null ||
            (entryMode != EntryMode.CONTACT &&
                entryMode != EntryMode.CLESS_MSD &&
                entryMode != EntryMode.CLESS_EMV &&
                entryMode != EntryMode.FALL_FORWARD)
        ) {
            return Step.ONLINE_PROCESSING
        }

        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis

        // Chip modes go online only for ARQC or TC. AAC or a missing analysis goes straight to
        // completion without host contact. Example: CLESS_EMV with AAC reaches completion, which
        // builds a card-denied input.
        if (cardActionAnalysis == CardActionAnalysis.ARQC ||
            cardActionAnalysis == CardActionAnalysis.TC
        ) {
            return Step.ONLINE_PROCESSING
        } else {
            return Step.COMPLETION
        }
    }

    private suspend fun performOnlineProcessingStep(
        workflowInput: TransactionLogicInput
    ): Step {

        // Online processing needs the prepared transaction and a host index in the input; the
        // stored field is then sent, which equals that index.
        val transaction = hostTransactionPreparationOutput?.transaction
        val inputHostIndex = workflowInput.selectedHostIndex
        if (inputHostIndex == null || transaction == null) {
            Logger.e("PreAuthWorkflow#: Invalid Parameter!\n selectedHostIndex = $inputHostIndex\n transaction = $transaction")
            return Step.END_FLOW
        }

        onlineProcessingInput = OnlineProcessingInput(selectedHostIndex, transaction)
        val result = onlineProcessingSteps.execute(onlineProcessingInput!!)

        // A Result.Error from online processing ends the flow; only Success is inspected further.
        return if (result is Result.Success) {
            Logger.d("Online processing success")
            onlineProcessingOutput = result.toData()
            val errorCode = onlineProcessingOutput?.errorCode
            Logger.d("Error Code: $errorCode")
            // UNABLE_RECEIVE_RESPONSE goes to completion so it can mark the response as missing.
            // The listed communication, advice, reversal and batch-lock codes end the flow. Any
            // other code, including null, proceeds to completion.
            when (errorCode) {
                OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode -> Step.COMPLETION
                OnlineErrorCode.COMMUNICATION_ERROR.errorCode,
                OnlineErrorCode.NO_INTERNET.errorCode,
                OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode,
                OnlineErrorCode.DO_REVERSAL_FAILED.errorCode,
                OnlineErrorCode.BATCH_LOCKED.errorCode -> Step.END_FLOW
                else -> Step.COMPLETION
            }
        } else {
            Logger.d("Online processing result: $result")
            Step.END_FLOW
        }
    }

    private suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {

        Logger.d("onlineProcessingOutput: $onlineProcessingOutput\nonlineProcessingInput: $onlineProcessingInput\nriskManagementOutput: $riskManagementStepsOutput")

        // isVerifyPin comes from the output of whichever verification path ran; a null entry mode
        // falls to the EMV output, and a missing output counts as false.
        val isVerifyPin = if (workflowInput.entryMode in listOf(
                EntryMode.MANUAL,
                EntryMode.MAGSTRIPE,
                EntryMode.FALLBACK
            )
        ) {
            cardholderVerificationMagneticOutput?.isVerifyPin ?: false
        } else {
            cardholderVerificationEMVOutput?.isVerifyPin ?: false
        }

        val riskManagementAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        Logger.d("cardActionAnalysis: $riskManagementAnalysis")
        // Online authorisation counts as requested only when risk management returned ARQC.
        val isOnlineAuthorisationRequested = riskManagementAnalysis == CardActionAnalysis.ARQC
        val entryMode = workflowInput.entryMode?.let { it.convertToHostEntryMode() }
        // cvm comes only from EMV verification, so it is null on the magnetic path.
        val cvm = cardholderVerificationEMVOutput?.cvm
        val appName = workflowInput.appPreferredName

        // AAC means the card declined. The input is built without online data, using the prepared
        // transaction or, when host preparation produced none, a new PREAUTH transaction.
        if (riskManagementAnalysis == CardActionAnalysis.AAC) {
            val transaction = hostTransactionPreparationOutput?.transaction
                ?: Transaction(transactionType = TransactionType.PREAUTH.name)
            completionInput = CompletionInput(
                isUnableToGoOnline = true,
                hostIndex = selectedHostIndex,
                transaction = transaction,
                isOfflineApproved = false,
                isDeniedByCardAnalysis = true,
                entryMode = entryMode,
                cvmAction = cvm,
                appPreferredName = appName,
                isVerifyPin = isVerifyPin,
                isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
            )
        } else {
            // Without an online output no input is built here. Example: a chip card with no card
            // action analysis arrives here with no online output, so the null check below ends the
            // flow.
            if (onlineProcessingOutput != null) {
                val hostIndex =
                    onlineProcessingInput?.hostIndex ?: return Step.END_FLOW
                // The two host-communication flags are derived from the online error code. The
                // transaction passed on is the one returned by online processing, not the request.
                completionInput = CompletionInput(
                    isUnableToGoOnline = HostCommunicationHelper
                        .isUnableSendToHost(onlineProcessingOutput!!.errorCode),
                    hostIndex = hostIndex,
                    transaction = onlineProcessingOutput!!.data,
                    isOfflineApproved = false,
                    isUnableReceivedResponse = HostCommunicationHelper
                        .isUnableToReceiveResponse(onlineProcessingOutput!!.errorCode),
                    entryMode = entryMode,
                    cvmAction = cvm,
                    appPreferredName = appName,
                    isVerifyPin = isVerifyPin,
                    isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                )
            }
        }

        val completionInput =
            this.completionInput ?: return Step.END_FLOW

        // The analysis is attached after construction so that both branches carry it.
        completionInput.cardActionAnalysis = riskManagementAnalysis

        val result = completionStep.execute(completionInput)

        // Only NEED_EXECUTE_ISSUER_SCRIPT leads to a restart; every other completion error ends
        // the flow and leaves completionOutput unset.
        if (result.isError()) {
            return if (result.toError().errorCode == CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode) {
                Step.RESTART_TRANSACTION
            } else {
                Step.END_FLOW
            }
        }

        // Only a non-error result is stored; getTransaction reads it to report an approved
        // transaction.
        completionOutput = result
        return Step.END_FLOW
    }

    /**
     * For pre-auth the restart step only logs and ends the flow; the transaction is not run again.
     */
    private suspend fun performRestartTransactionStep(): Step {
        Logger.e("Perform Restart transaction step for Pre-auth workflow")
        return Step.END_FLOW
    }

    /**
     * Runs the end-flow steps for the entry mode and returns a Step the loop in execute maps to
     * null, which stops it.
     */
    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        endFlowSteps.execute(
            EndFlowInput(entryMode = workflowInput.entryMode)
        )
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    /**
     * The default reads the stored input. The only caller passes that field explicitly, and
     * success jumps to host preparation without risk management.
     */
    private suspend fun performCardholderVerificationMagneticStep(
        input: CardholderVerificationMagneticInput? = cardholderVerificationMagneticInput
    ): Step {

        if (input == null) {
            Logger.e("Input cardholder verification magnetic is NULL")
            return Step.END_FLOW
        }

        return when (val result = cardholderVerificationMagneticSteps.execute(input)) {
            is Result.Success -> {
                cardholderVerificationMagneticOutput = result.data
                Step.HOST_TRANSACTION_PREPARATION
            }
            is Result.Error -> {
                Logger.e(result.toString())
                Step.END_FLOW
            }
        }
    }

    /**
     * The default reads the stored input. Success continues to risk management, and the
     * verification output is kept for host preparation and completion.
     */
    private suspend fun performCardholderVerificationEMVStep(
        input: CardholderVerificationEMVInput? = cardholderVerificationEMVInput
    ): Step {

        if (input == null) {
            Logger.e("Input cardholder verification EMV is NULL")
            return Step.END_FLOW
        }

        return when (val result = cardholderVerificationEMVSteps.execute(input)) {
            is Result.Success -> {
                cardholderVerificationEMVOutput = result.data
                Step.RISK_MANAGEMENT
            }
            is Result.Error -> {
                Logger.e(result.toString())
                Step.END_FLOW
            }
        }
    }

    /**
     * Returns the transaction from the furthest point the run reached, checking completion output
     * first, then completion input, online output, online request and prepared transaction. Only a
     * successful completion is marked approved; every fallback gets a status built from isDeclined
     * = true. Example: a COMMUNICATION_ERROR ends the flow before completion, so the online
     * output's data is returned as declined.
     */
    private fun getTransaction(): Transaction? {
        val result = completionOutput
        if (result == null) {
            val input = completionInput
            if (input == null) {
                val output = onlineProcessingOutput
                if (output == null) {
                    val onlineInput = onlineProcessingInput
                    if (onlineInput == null) {
                        return hostTransactionPreparationOutput?.transaction
                            ?.copy(txnStatus = TransactionStatus(isDeclined = true))
                    }
                    return onlineInput.requestTransaction
                        .copy(txnStatus = TransactionStatus(isDeclined = true))
                }
                return output.data
                    .copy(txnStatus = TransactionStatus(isDeclined = true))
            }
            return input.transaction
                .copy(txnStatus = TransactionStatus(isDeclined = true))
        }
        // An error result gives the transaction from the completion input, marked declined, or
        // null when no input exists.
        if (result.isError()) {
            return completionInput?.transaction
                ?.copy(txnStatus = TransactionStatus(isDeclined = true))
        } else {
            // A successful completion result is returned with a status built from isApproved =
            // true.
            return result.toData()
                ?.copy(txnStatus = TransactionStatus(isApproved = true))
        }
    }
}
