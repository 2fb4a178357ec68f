/*
 * Runs a card purchase, with an optional cash-back amount, as a state machine over Step values,
 * handing most of the work to injected step objects. execute loops, and each perform method
 * returns the next Step: validation, cash-back entry, cardholder verification, risk management,
 * ICC data and host preparation, online processing and completion, then the end-flow step. The
 * steps share state through private nullable fields, where each stores its output for later steps
 * to read. getTransaction builds the returned transaction from whichever of those fields are set.
 * A missing input or a failed step sends the flow to END_FLOW, which ends the loop after the
 * end-flow step runs.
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
import com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback.PurchaseWithCashBackInput
import com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback.PurchaseWithCashBackOutput
import com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback.PurchaseWithCashBackStatus
import com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback.PurchaseWithCashBackStep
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
import com.alnolix.workflow.types.HostCommunicationHelper
import com.alnolix.workflow.types.convertToHostEntryMode
import com.alnolix.workflow.types.plus

/**
 * Holds one run's intermediate results in mutable fields, so an instance carries state between the
 * steps of a run. Magnetic entry modes go from verification straight to host preparation. Chip and
 * contactless modes go through risk management and, for TC or ARQC, through ICC data preparation
 * first.
 */
@Suppress("LocalVariableName", "LocalVariableName", "RemoveRedundantQualifierName")
class PurchaseWithCashBackWorkflow(
    private val transactionValidationStep: TransactionValidationStep,
    private val purchaseWithCashBackStep: PurchaseWithCashBackStep,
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
    private val transactionPreparationStep: HostTransactionPreparationStep
) {

    /**
     * Written by one step and read by later ones or by getTransaction. A null means that step was
     * not reached, failed, or does not apply to the entry mode. Of these fields, execute reassigns
     * only selectedHostIndex at the start of a run.
     */
    private var cardholderVerificationMagneticInput: CardholderVerificationMagneticInput? = null
    private var cardholderVerificationEMVInput: CardholderVerificationEMVInput? = null
    private var hostTransactionPreparationOutput: HostTransactionPreparationOutput? = null
    private var cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null

    /**
     * Its cardActionAnalysis picks the branches in risk management, ICC data preparation, host
     * preparation and completion. It stays null on magnetic paths, which skip risk management.
     */
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null

    private var onlineProcessingInput: OnlineProcessingInput? = null
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    private var completionInput: CompletionInput? = null
    private var completionOutput: Result<Transaction>? = null
    /**
     * Set only when completion reports FALL_FORWARD_NEEDED. When it is null, execute builds a
     * FINISH result instead.
     */
    private var transactionLogicOutput: TransactionLogicOutput? = null

    /**
     * Set from the input at the start of execute, or -1 when the input has none. Verification,
     * online processing and completion use this field, not the input's own index.
     */
    private var selectedHostIndex: Int = DEFAULT_INVALID_HOST_INDEX

    /**
     * Stored only when the cash-back step reports SUCCESS. When the transaction type is not
     * cash-back the step is skipped, so this stays null and every amount is left as entered.
     */
    private var purchaseWithCashBackOutput: PurchaseWithCashBackOutput? = null

    /**
     * Starts at TRANSACTION_VALIDATION and keeps dispatching until a handler yields null. In
     * practice that happens after END_FLOW runs the end-flow step and returns
     * EXIT_TRANSACTION_LOGIC_FLOW, so every normal route passes through the end-flow step exactly
     * once.
     */
    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        selectedHostIndex = workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX
        Logger.d("execute workflowInput: $workflowInput");
        var step: Step? = Step.TRANSACTION_VALIDATION
        while (step != null) {
            Logger.d("Step = $step");
            step = when (step) {
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)
                Step.ENTER_CASHBACK_AMOUNT -> performEnterCashBackAmount(workflowInput)
                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)
                Step.RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)
                Step.ICC_DATA_PREPARATION -> performIccDataPreparationStep(workflowInput)
                Step.HOST_TRANSACTION_PREPARATION -> performHostTransactionPreparation(workflowInput)
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                Step.COMPLETION -> performCompletionStep(workflowInput)
                Step.RESTART_TRANSACTION -> performRestartTransactionStep()
                Step.END_FLOW -> performEndFlowStep(workflowInput)
                Step.EXIT_TRANSACTION_LOGIC_FLOW -> null
                else -> null
            }
        }
        // Only the fall-forward case in completion sets an explicit output. Every other route
        // returns FINISH with the transaction from getTransaction, which may be approved, declined
        // or null.
        if (transactionLogicOutput == null) {
            Logger.d("execute transactionLogicOutput: $transactionLogicOutput");
            return TransactionLogicOutput(TransactionLogicWorkflowResult.FINISH, getTransaction())
        }

        return transactionLogicOutput as TransactionLogicOutput
    }

    /**
     * Builds a validation input from the PAN, merchant, host index and transaction type. On
     * success it branches on the type: only PURCHASE_WITH_CASHBACK asks for a cash-back amount,
     * and other types go straight to cardholder verification.
     */
    private suspend fun performTransactionValidation(workflowInput: TransactionLogicInput): Step {
        val transactionValidationInput = TransactionValidationInput(
            workflowInput.pan,
            workflowInput.merchantId,
            workflowInput.selectedHostIndex,
            workflowInput.transactionType
        )

        return when (transactionValidationStep.execute(transactionValidationInput)) {
            is Result.Success -> {
                if (transactionValidationInput.transactionType == TransactionType.PURCHASE_WITH_CASHBACK) {
                    Step.ENTER_CASHBACK_AMOUNT
                } else {
                    Step.CARDHOLDER_VERIFICATION
                }
            }
            is Result.Error -> {
                Logger.w("Cannot validate the transaction")
                Step.END_FLOW
            }
        }
    }

    /**
     * Needs both entryMode and totalAmount, and takes the currency from the total so the cash-back
     * amount is asked for in the same currency. Any status other than SUCCESS ends the flow and
     * leaves purchaseWithCashBackOutput null.
     */
    private suspend fun performEnterCashBackAmount(workflowInput: TransactionLogicInput): Step {
        val entryMode = workflowInput.entryMode
        val amount = workflowInput.totalAmount
        if (entryMode == null || amount == null) {
            Logger.e("PurchaseWithCashBackWorkflow#: Invalid!")
            return Step.END_FLOW
        }
        val currencyCode = amount.currencyCode
        val input = PurchaseWithCashBackInput(entryMode, currencyCode, amount)
        val output = purchaseWithCashBackStep.execute(input)
        return when(output.status) {
            PurchaseWithCashBackStatus.SUCCESS -> {
                purchaseWithCashBackOutput = output
                Step.CARDHOLDER_VERIFICATION
            }
            else -> Step.END_FLOW
        }
    }

    /**
     * Requires the total, the input's host index and the currency index, then picks magnetic or
     * EMV verification by entry mode. Entry modes outside both groups, including FALL_FORWARD, end
     * the flow here.
     */
    private suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {
        val amount = workflowInput.totalAmount
        val selectedHostIndex = workflowInput.selectedHostIndex
        val indexOfSelectedCurrency = workflowInput.indexOfSelectedCurrency
        if (amount == null || selectedHostIndex == null || indexOfSelectedCurrency == null) {
            Logger.e("PurchaseWithCashBackWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        // The cash-back amount is added to the total with the imported plus operator. For example,
        // a 50.00 purchase with 20.00 cash-back is verified for 70.00. Without a cash-back output
        // the total is used unchanged.
        val enteredAmount = purchaseWithCashBackOutput?.enteredAmount
        val totalAmountWithCashBack = if (enteredAmount != null) {
            amount + enteredAmount
        } else {
            amount
        }

        Logger.d("entryMode: ${workflowInput.entryMode}")
        return when (val entryMode = workflowInput.entryMode) {
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK -> {
                // Magnetic verification cannot run without the PAN. Storing the built input keeps
                // it available through the field, which is also the default argument of the
                // magnetic step method.
                val panFromMsr = workflowInput.pan
                if (panFromMsr == null) {
                    Step.END_FLOW
                } else {
                    val input = CardholderVerificationMagneticInput(
                        panFromMsr,
                        this.selectedHostIndex.toLong(),
                        indexOfSelectedCurrency.toLong(),
                        totalAmountWithCashBack,
                        TransactionType.PURCHASE_WITH_CASHBACK,
                        entryMode
                    )

                    cardholderVerificationMagneticInput = input

                    performCardholderVerificationMagneticStep(input)
                }
            }
            EntryMode.CONTACT,
            EntryMode.CLESS_MSD,
            EntryMode.CLESS_EMV -> {
                // EMV verification needs the selected AID, the first CVM action, the card scheme
                // and the PAN. A null in any of them ends the flow; the last two use an early
                // return from inside the constructor call.
                val selectedAidForEmv = workflowInput.aid
                if (selectedAidForEmv == null) {
                    Step.END_FLOW
                } else {
                    val cvmActionForEmv = workflowInput.firstCvmAction
                    if (cvmActionForEmv == null) {
                        Step.END_FLOW
                    } else {

                        val input = CardholderVerificationEMVInput(
                            entryMode,
                            selectedAidForEmv,
                            cvmActionForEmv,
                            totalAmountWithCashBack,
                            TransactionType.PURCHASE_WITH_CASHBACK,
                            workflowInput.cardScheme
                                ?: return Step.END_FLOW,
                            workflowInput.pan
                                ?: return Step.END_FLOW,
                            this.selectedHostIndex.toLong(),
                            workflowInput.filteredAcquirerList
                        )

                        cardholderVerificationEMVInput = input

                        performCardholderVerificationEMVStep(input)
                    }
                }
            }
            else -> Step.END_FLOW
        }
    }

    /**
     * Runs the magnetic verification steps and keeps their output for host preparation and for the
     * PIN flag in completion. Success goes straight to host preparation, since magnetic paths have
     * no risk management or ICC data.
     */
    private suspend fun performCardholderVerificationMagneticStep(
        input: CardholderVerificationMagneticInput? = cardholderVerificationMagneticInput
    ): Step {
        if (input == null) {
            Logger.d("Input cardholder verification magnetic is NULL")
            return Step.END_FLOW
        } else {
            return when (val output = cardholderVerificationMagneticSteps.execute(input)) {
                is Result.Success -> {
                    cardholderVerificationMagneticOutput = output.data
                    Step.HOST_TRANSACTION_PREPARATION
                }
                is Result.Error -> {
                    Logger.e(output.toString())
                    Step.END_FLOW
                }
            }
        }
    }

    /**
     * On success the EMV output is kept, which later supplies the CVM and the PIN flag to
     * completion. The flow then moves to risk management; an error ends it.
     */
    private suspend fun performCardholderVerificationEMVStep(
        input: CardholderVerificationEMVInput? = cardholderVerificationEMVInput
    ): Step {
        if (input == null) {
            Logger.d("Input cardholder verification EMV is NULL")
            return Step.END_FLOW
        } else {
            return when (val output = cardholderVerificationEMVSteps.execute(input)) {
                is Result.Success -> {
                    cardholderVerificationEMVOutput = output.data
                    Step.RISK_MANAGEMENT
                }
                is Result.Error -> {
                    Logger.e(output.toString())
                    Step.END_FLOW
                }
            }
        }
    }


    /**
     * Needs both the entry mode and the card scheme. An error result returns END_FLOW from inside
     * the when expression, so riskManagementStepsOutput is not reassigned in that case.
     */
    private suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        val entryMode = workflowInput.entryMode
        val cardScheme = workflowInput.cardScheme
        if (entryMode == null || cardScheme == null) {
            Logger.e("PurchaseWithCashBackWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }
        var inputData = RiskManagementInput(
            entryMode,
            cardScheme
        )
        riskManagementStepsOutput = when (val output = riskManagementSteps.execute(inputData)) {
            is Result.Error -> return Step.END_FLOW
            is Result.Success -> {
                output.toData()
            }
        }

        // TC and ARQC both need ICC data for the host message. Any other result, such as AAC,
        // skips to host preparation with iccDataPreparationOutput left null.
        return when {
            riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.TC -> {
                Step.ICC_DATA_PREPARATION
            }
            riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.ARQC -> {
                Step.ICC_DATA_PREPARATION
            }
            else -> Step.HOST_TRANSACTION_PREPARATION
        }
    }

    /**
     * Only chip, contactless and FALL_FORWARD modes collect ICC data; any other mode passes
     * straight to host preparation. The tags to read depend on card scheme and entry mode.
     */
    private fun performIccDataPreparationStep(workflowInput: TransactionLogicInput): Step {
        val entryMode = workflowInput.entryMode
        if (entryMode != EntryMode.CONTACT
            && entryMode != EntryMode.CLESS_MSD
            && entryMode != EntryMode.CLESS_EMV
            && entryMode != EntryMode.FALL_FORWARD
        ) {
            return Step.HOST_TRANSACTION_PREPARATION
        }

        val cardScheme = workflowInput.cardScheme
            ?: return Step.END_FLOW
        val tagList: List<String> =
            SeafEmvRequiredTags.getListTagForEmvData(cardScheme, workflowInput.entryMode)
        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        // An empty tag list or a missing card action result ends the flow rather than building an
        // empty ICC block.
        return if (tagList.isNullOrEmpty() || cardActionAnalysis == null) {
            Step.END_FLOW
        } else {
            val iccDataPreparationInput = IccDataPreparationInput(
                tagList,
                cardActionAnalysis
            )
            iccDataPreparationOutput =
                seafIccDataPreparationSteps.execute(iccDataPreparationInput)

            Step.HOST_TRANSACTION_PREPARATION
        }
    }

    /**
     * Gives the host the combined amount plus the cash-back part on its own. For example, a total
     * of 50.00 with 20.00 cash-back becomes totalAmount 70.00 and otherAmount 20.00. Without
     * cash-back, otherAmount is null and the total is unchanged.
     */
    private suspend fun performHostTransactionPreparation(workflowInput: TransactionLogicInput): Step {
        val enteredAmount = purchaseWithCashBackOutput?.enteredAmount
        var totalAmount = workflowInput.totalAmount
        if (enteredAmount != null && totalAmount != null) {
            totalAmount += enteredAmount
        }
        val input = workflowInput.copy(
            totalAmount = totalAmount,
            otherAmount = purchaseWithCashBackOutput?.enteredAmount
        )
        // Each verification or ICC output may be null, depending on the route taken. Only the
        // outputs of the path actually run are filled in.
        val transactionPreparationInput = HostTransactionPreparationInput(
            input,
            cardholderVerificationMagneticOutput,
            cardholderVerificationEMVOutput,
            iccDataPreparationOutput)

        val result = transactionPreparationStep.execute(transactionPreparationInput)
        // The prepared transaction is kept for online processing, for the AAC completion input and
        // as the last fallback in getTransaction.
        if (result.isSuccess()) {
            hostTransactionPreparationOutput = result.toData()
        } else {
            Logger.e("Cannot create the transaction data")
            return Step.END_FLOW
        }

        // Chip and contactless go online on ARQC or TC (this workflow has no offline step); AAC
        // goes straight to completion. Manual and magstripe always go online.
        return when(workflowInput.entryMode) {
            EntryMode.CONTACT,
            EntryMode.CLESS_MSD,
            EntryMode.CLESS_EMV,
            EntryMode.FALL_FORWARD -> {
                if (riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.ARQC ||
                    riskManagementStepsOutput?.cardActionAnalysis == CardActionAnalysis.TC) {
                    Step.ONLINE_PROCESSING
                } else {
                    Step.COMPLETION
                }
            }
            else -> Step.ONLINE_PROCESSING
        }
    }

    /**
     * Both the prepared transaction and the input's host index must be present. The request,
     * however, is sent with the host index field set in execute. The input is stored before
     * sending so getTransaction can fall back to its request transaction.
     */
    private suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        val transaction = hostTransactionPreparationOutput?.transaction
        val selectedHostIndex = workflowInput.selectedHostIndex
        if (selectedHostIndex == null || transaction == null) {
            Logger.e("PurchaseWithCashBackWorkflow#: Invalid Parameter!")
            return Step.END_FLOW
        }

        val input = OnlineProcessingInput(
            this.selectedHostIndex,
            transaction
        ).also {
            onlineProcessingInput = it
        }

        when (val output = onlineProcessingSteps.execute(input)) {
            is Result.Success -> {
                Logger.d("online processing success")
                onlineProcessingOutput = output.toData()
                val errorCode = onlineProcessingOutput?.errorCode
                Logger.d("errorcode: $errorCode")
                // A request that was sent but got no response still goes to completion, which can
                // treat it as unable to receive a response.
                if (errorCode == OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode) {
                    return Step.COMPLETION
                } else {
                    // For these codes the flow ends without completion. The online output is
                    // already stored, so getTransaction still has its data to return as declined.
                    val errorCodes: List<Int> = listOf(
                        OnlineErrorCode.COMMUNICATION_ERROR.errorCode,
                        OnlineErrorCode.NO_INTERNET.errorCode,
                        OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode,
                        OnlineErrorCode.DO_REVERSAL_FAILED.errorCode,
                        OnlineErrorCode.BATCH_LOCKED.errorCode
                    )

                    // Any code outside the list, including a normal host reply, continues to
                    // completion with the stored online output.
                    return if (errorCodes.contains(errorCode)) {
                        Step.END_FLOW
                    } else {
                        Step.COMPLETION
                    }
                }

            }
            else -> {
                Logger.d("online processing result $output")
                return Step.END_FLOW
            }
        }
    }

    /**
     * Builds the completion input from the card action result and the online output, runs
     * completion, and turns its error codes into fall-forward, restart or end of flow.
     */
    private suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        Logger.d("onlineProcessingOutput: $onlineProcessingOutput " +
                "\nonlineProcessingInput: $onlineProcessingInput " +
                "\nriskManagementOutput: $riskManagementStepsOutput")

        // Reads the PIN flag from the verification output that matches the entry mode. If that
        // verification did not run, the flag is false.
        val isVerifyPin =
            if (
                workflowInput.entryMode == EntryMode.MANUAL
                || workflowInput.entryMode == EntryMode.MAGSTRIPE
                || workflowInput.entryMode == EntryMode.FALLBACK
            ) cardholderVerificationMagneticOutput?.isVerifyPin ?: false
            else cardholderVerificationEMVOutput?.isVerifyPin ?: false

        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        Logger.d("cardActionAnalysis $cardActionAnalysis")
        // Only ARQC counts as a requested online authorisation; TC and AAC both give false.
        val isOnlineAuthorisationRequested = cardActionAnalysis == CardActionAnalysis.ARQC

        // TC went online like ARQC, so it takes the else branch and completes with the online
        // result. The magnetic paths have no risk output and so take the else branch too.
        when (cardActionAnalysis) {
            // The card declined by card action analysis, so completion is marked as denied and
            // unable to go online. If host preparation left no transaction, a bare cash-back
            // transaction is used in its place.
            CardActionAnalysis.AAC -> {
                val transaction = hostTransactionPreparationOutput?.transaction
                    ?: Transaction(transactionType = TransactionType.PURCHASE_WITH_CASHBACK.name)

                completionInput = CompletionInput(
                    isDeniedByCardAnalysis = true,
                    hostIndex = selectedHostIndex,
                    transaction = transaction,
                    isOfflineApproved = false,
                    isUnableToGoOnline = true,
                    entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                    cvmAction = cardholderVerificationEMVOutput?.cvm,
                    appPreferredName = workflowInput.appPreferredName,
                    isVerifyPin = isVerifyPin,
                    isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                )
            }
            else -> {
                // Here the transaction is the online output's data. HostCommunicationHelper
                // derives from the online error code whether the message could not be sent or
                // whether no reply came back.
                onlineProcessingOutput?.apply {
                    completionInput = CompletionInput(
                        isUnableToGoOnline = HostCommunicationHelper.isUnableSendToHost(errorCode),
                        hostIndex = selectedHostIndex,
                        transaction = data,
                        isOfflineApproved = false,
                        isUnableReceivedResponse = HostCommunicationHelper.isUnableToReceiveResponse(errorCode),
                        entryMode = workflowInput.entryMode?.convertToHostEntryMode(),
                        cvmAction = cardholderVerificationEMVOutput?.cvm,
                        appPreferredName = workflowInput.appPreferredName,
                        isVerifyPin = isVerifyPin,
                        isOnlineAuthorisationRequested = isOnlineAuthorisationRequested
                    )
                }
            }
        }
        // A null input here means a non-AAC result with no online output (online failure or a
        // listed error code). The flow then ends without completion.
        val completionStateInput = completionInput ?: return Step.END_FLOW
        // The card action result is attached after construction, so completion sees null for
        // magnetic paths.
        completionStateInput.cardActionAnalysis = cardActionAnalysis
        when (val result = completionStep.execute(completionStateInput)) {
            is Result.Error -> {
                return when (result.errorCode) {
                    // Fall-forward is reported to the caller as NEED_FALL_FORWARD with no
                    // transaction, and this output replaces the default FINISH result in execute.
                    CompleteErrorCode.FALL_FORWARD_NEEDED.errorCode -> {
                        transactionLogicOutput = TransactionLogicOutput(TransactionLogicWorkflowResult.NEED_FALL_FORWARD, null)
                        Step.END_FLOW
                    }
                    // An issuer script request is routed through the restart step, which here only
                    // logs and moves on to END_FLOW.
                    CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode -> Step.RESTART_TRANSACTION
                    else -> Step.END_FLOW
                }
            }
            is Result.Success -> completionOutput= result
        }
        // A successful completion result is stored, and getTransaction then returns its data
        // marked approved.
        return Step.END_FLOW
    }

    private fun performRestartTransactionStep(): Step {
        Logger.e("perform Restart Transaction Step for Purchase With Cash Back workflow")
        return Step.END_FLOW
    }

    /**
     * Only the entry mode is passed to the end-flow steps, and their result is not checked. The
     * flow then always exits the loop.
     */
    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        val input = EndFlowInput(
            entryMode = workflowInput.entryMode,
        )
        endFlowSteps.execute(input)
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    // Once a completion result exists, it alone decides the returned transaction
    private fun getTransaction(): Transaction? {
        completionOutput?.let {
            return if (it.isError()) {
                completionInput?.transaction?.copy(txnStatus = TransactionStatus(isDeclined = true))
            } else {
                it.toData()?.copy(txnStatus = TransactionStatus(isApproved = true))
            }
        }
        // Without a completion result the transaction is marked declined, taken from the first one
        // available. The order is the completion input, then the online output, then the online
        // request, then the prepared transaction. The result is null when the flow ended before
        // host preparation.
        return completionInput?.transaction?.copy(txnStatus = TransactionStatus(isDeclined = true))
            ?: onlineProcessingOutput?.data?.copy(txnStatus = TransactionStatus(isDeclined = true))
            ?: onlineProcessingInput?.requestTransaction?.copy(txnStatus = TransactionStatus(isDeclined = true))
            ?: hostTransactionPreparationOutput?.transaction?.copy(txnStatus = TransactionStatus(isDeclined = true))
    }

    companion object {
        /**
         * Used when the workflow input has no selected host index.
         */
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }
}
