/*
 * Runs an eco sale as a loop of steps: execute starts at TRANSACTION_VALIDATION, and each perform
 * method returns the next Step until the loop reaches a step it does not handle. The path taken is
 * validation, then the input check, then host transaction preparation; only manual entry goes on
 * to online processing and completion, and every path finishes through END_FLOW. Steps pass
 * results to each other through the nullable fields. getTransaction reads the latest of those
 * fields that was filled to build the transaction that is returned.
 */
package com.alnolix.seafworkflow.transactionlogic

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.TransactionStatus
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.seafworkflow.transactionlogic.steps.Step
import com.alnolix.seafworkflow.transactionlogic.steps.Step.CARDHOLDER_VERIFICATION
import com.alnolix.seafworkflow.transactionlogic.steps.Step.COMPLETION
import com.alnolix.seafworkflow.transactionlogic.steps.Step.END_FLOW
import com.alnolix.seafworkflow.transactionlogic.steps.Step.EXIT_TRANSACTION_LOGIC_FLOW
import com.alnolix.seafworkflow.transactionlogic.steps.Step.HOST_TRANSACTION_PREPARATION
import com.alnolix.seafworkflow.transactionlogic.steps.Step.ONLINE_PROCESSING
import com.alnolix.seafworkflow.transactionlogic.steps.Step.RESTART_TRANSACTION
import com.alnolix.seafworkflow.transactionlogic.steps.Step.RISK_MANAGEMENT
import com.alnolix.seafworkflow.transactionlogic.steps.Step.TRANSACTION_VALIDATION
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVOutput
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVSteps
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticSteps
import com.alnolix.seafworkflow.transactionlogic.steps.completion.CompletionInput
import com.alnolix.seafworkflow.transactionlogic.steps.completion.CompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationInput
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationOutput
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationStep
import com.alnolix.seafworkflow.transactionlogic.steps.iccdatapreparation.SeafIccDataPreparationSteps
import com.alnolix.seafworkflow.transactionlogic.steps.online.OnlineProcessingSteps
import com.alnolix.seafworkflow.transactionlogic.steps.transactionvalidation.TransactionValidationStep
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionLogicInput
import com.alnolix.seafworkflow.types.TransactionLogicOutput
import com.alnolix.seafworkflow.types.TransactionLogicWorkflowResult
import com.alnolix.workflow.Result
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.EndFlowInput
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.transactionlogic.steps.RestartTransactionStep
import com.alnolix.workflow.transactionlogic.steps.completion.CompleteErrorCode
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

/**
 * Contains and executes the steps of the eco sale flow.
 */
internal class EcoSaleWorkflow(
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
    private val transactionPreparationStep: HostTransactionPreparationStep
) {

    companion object {
        /**
         * Placeholder host index, used when the input gives no selectedHostIndex.
         */
        private const val DEFAULT_INVALID_HOST_INDEX = -1
    }

    /**
     * Set only when completion reports FALL_FORWARD_NEEDED; while it stays null, execute builds a
     * FINISH output from getTransaction instead.
     */
    private var transactionLogicOutput: TransactionLogicOutput? = null
    /**
     * Set only when online processing returns Success. Completion builds its input from it, and
     * getTransaction falls back to its data.
     */
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    /**
     * Holds the completion result, but only when that result is not an error; getTransaction
     * prefers it over every other field.
     */
    private var completionOutput: Result<Transaction>? = null
    /**
     * Stored before the online call runs, so that getTransaction can still return the request
     * transaction if that call fails.
     */
    private var onlineProcessingInput: OnlineProcessingInput? = null
    /**
     * Stays null when completion is never reached, or when no online output exists to build it
     * from.
     */
    private var completionInput: CompletionInput? = null
    /**
     * Filled by host transaction preparation; online processing takes its transaction as the
     * request.
     */
    private var hostTransactionPreparationOutput: HostTransactionPreparationOutput? = null
    private var riskManagementStepsOutput: TerminalRiskManagementOutput? = null
    private var iccDataPreparationOutput: IccDataPreparationOutput? = null
    private var cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null
    /**
     * Copied from the input at the start of execute. Online processing and completion read this
     * field, not the input's value.
     */
    private var selectedHostIndex: Int = DEFAULT_INVALID_HOST_INDEX

    /**
     * Runs the flow step by step until it exits.
     *
     * @param workflowInput contains data passed before executing the flow.
     * @return [TransactionLogicOutput] holding the result of executing the flow.
     *         It may contain transaction data or an error.
     */
    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        // Every run starts at validation, whatever step the previous run ended on.
        var step: Step? = Step.TRANSACTION_VALIDATION
        // A null host index in the input becomes -1 here.
        selectedHostIndex = workflowInput.selectedHostIndex ?: DEFAULT_INVALID_HOST_INDEX

        do {
            Logger.d("Step = $step")
            // Any step not listed maps to null and ends the loop, including
            // EXIT_TRANSACTION_LOGIC_FLOW, which performEndFlowStep returns.
            step = when (step) {
                TRANSACTION_VALIDATION -> performTransactionValidation()
                CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(workflowInput)
                RISK_MANAGEMENT -> performRiskManagementStep(workflowInput)
                HOST_TRANSACTION_PREPARATION -> performHostTransactionPreparation(workflowInput)
                ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                COMPLETION -> performCompletionStep(workflowInput)
                RESTART_TRANSACTION -> performRestartTransactionStep()
                END_FLOW -> performEndFlowStep(workflowInput)
                else -> null
            }

        } while (step != null)

        // When no fall-forward was requested, the result is FINISH. The transaction from
        // getTransaction may be null, for example when the input check failed before anything was
        // prepared.
        return transactionLogicOutput ?: TransactionLogicOutput(
            TransactionLogicWorkflowResult.FINISH,
            getTransaction()
        )
    }

    /**
     * No validation is done in this flow; it goes on with the cardholder verification.
     */
    private fun performTransactionValidation(): Step {
        // Returns the next step without looking at the input.
        return CARDHOLDER_VERIFICATION
    }

    /**
     * Checks the input needed for the host transaction preparation.
     */
    private fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step {
        //important input for the processing
        with(workflowInput) {
            // All three values must be present. For example, a total amount and a host index with
            // a null currency index still end the flow. Passing the check leads straight to host
            // preparation.
            if ((null == workflowInput.totalAmount)
                || (workflowInput.selectedHostIndex == null)
                || (workflowInput.indexOfSelectedCurrency == null)
            ) {
                Logger.e("EcoSaleWorkflow#: Invalid Parameter!")
                return END_FLOW
            } else {
                return HOST_TRANSACTION_PREPARATION
            }
        }
    }

    /**
     * Executes the steps needed to verify risk factors before performing the auth on the host
     */
    private suspend fun performRiskManagementStep(workflowInput: TransactionLogicInput): Step {
        // Both the entry mode and the card scheme are needed to build the risk management input;
        // if either is null, the flow ends.
        val entryMode = workflowInput.entryMode
        val cardScheme = workflowInput.cardScheme
        if (entryMode == null || cardScheme == null) {
            Logger.e("EcoSaleWorkflow#: Invalid Parameter!")
            return END_FLOW
        }

        // The result is first mapped to a step and then compared with END_FLOW, so an Error ends
        // the flow and a Success continues to host preparation. The success data itself is not
        // stored.
        if (riskManagementSteps.execute(RiskManagementInput(entryMode, cardScheme))
                .let {
                    when (it) {
                        is Result.Error -> END_FLOW
                        is Result.Success -> Step.HOST_TRANSACTION_PREPARATION
                    }
                } == END_FLOW
        )
            return END_FLOW

        return Step.HOST_TRANSACTION_PREPARATION
    }

    /**
     * Creates a [Transaction] object instance based on the [workflowInput] parameter.
     *
     * @param workflowInput the input parameters which will be set on the [Transaction] object instance.
     * @return the next step in the flow as the result of the execution of current one.
     */
    private suspend fun performHostTransactionPreparation(workflowInput: TransactionLogicInput): Step {
        // The magnetic CVM output is always null in this flow.
        val hostTransactionPreparationInput = HostTransactionPreparationInput(
            workflowInput = workflowInput,
            cardholderVerificationMagneticOutput = null,
            cardholderVerificationEMVOutput = cardholderVerificationEMVOutput,
            iccDataPreparationOutput = iccDataPreparationOutput,
        )

        // The return inside also leaves the whole method with END_FLOW when preparation fails. On
        // success the output is stored, and the let below ignores the result and picks the next
        // step from the entry mode.
        return transactionPreparationStep.execute(hostTransactionPreparationInput).also { result ->
            if (result.isSuccess()) {
                hostTransactionPreparationOutput =
                    result.toData()
            } else {
                Logger.e("Cannot create the transaction data")
                return END_FLOW
            }
        }.let {
            // Only MANUAL entry goes online. Any other mode ends right after preparation, so
            // getTransaction returns the prepared transaction with TransactionStatus(null, true).
            if (workflowInput.entryMode == EntryMode.MANUAL) {
                ONLINE_PROCESSING
            } else {
                END_FLOW
            }
        }
    }

    /**
     * Executes the sequence needed to communicate with the SEAF host.
     *
     * @param workflowInput the input parameters for the flow execution.
     * @return the next step in the flow as the result of the execution of current one.
     */
    private suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        // Online processing needs the transaction made by host preparation; without it, or without
        // a host index in the input, the flow ends.
        val transaction = hostTransactionPreparationOutput?.transaction
        if (workflowInput.selectedHostIndex == null || transaction == null) {
            Logger.e("SaleWorkflow#: Invalid Parameter!")
            return END_FLOW
        }
        Logger.e(
            "performOnlineProcessingStep ${workflowInput.ecoNetNumber}!"
        )
        (transaction.extData as? ExtendedData)?.posData = workflowInput.ecoNetNumber
        // The host index comes from the selectedHostIndex field. The input's own value was only
        // checked for null above.
        with(
            OnlineProcessingInput(
                hostIndex = selectedHostIndex,
                requestTransaction = transaction
            )
        ) {
            onlineProcessingInput = this
            // The let turns the online result into the next step, and it is also the value this
            // method returns.
            return onlineProcessingSteps.execute(this)
                .let {
                    if (it is Result.Success) {
                        Logger.d("online processing success")
                        // The output is kept even when it carries an error code, because
                        // completion and getTransaction read it.
                        onlineProcessingOutput = it.toData()

                        val errorCode: Int? = onlineProcessingOutput?.errorCode

                        Logger.d("errorCode: ${errorCode}")
                        // Only the five communication, advice, reversal and batch codes end the
                        // flow. UNABLE_RECEIVE_RESPONSE, a null code and any other code all go to
                        // completion. For example, an output whose errorCode is null leads to
                        // COMPLETION.
                        when (errorCode) {
                            OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode -> COMPLETION

                            OnlineErrorCode.COMMUNICATION_ERROR.errorCode,
                            OnlineErrorCode.NO_INTERNET.errorCode,
                            OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode,
                            OnlineErrorCode.DO_REVERSAL_FAILED.errorCode,
                            OnlineErrorCode.BATCH_LOCKED.errorCode
                            -> END_FLOW

                            else -> COMPLETION
                        }

                    } else {
                        // An Error result leaves onlineProcessingOutput as it was, so
                        // getTransaction falls back to onlineProcessingInput's request
                        // transaction.
                        Logger.d("online processing result $it")
                        END_FLOW
                    }
                }
        }
    }

    /**
     * Executes the completion phase defined by the "execute completion" use case.
     *
     * @param workflowInput the input parameters for the flow execution.
     * @return the next step in the flow as the result of the execution of current one.
     */
    private suspend fun performCompletionStep(workflowInput: TransactionLogicInput): Step {
        Logger.d("onlineProcessingOutput: $onlineProcessingOutput \nonlineProcessingInput: $onlineProcessingInput \nriskManagementOutput: $riskManagementStepsOutput")


        // Read from the risk management output field. A null value leaves the ARQC check below
        // false.
        val cardActionAnalysis = riskManagementStepsOutput?.cardActionAnalysis
        Logger.d("cardActionAnalysis $cardActionAnalysis")

        // True only when card action analysis equals ARQC.
        val isOnlineAuthorisationRequested = cardActionAnalysis == CardActionAnalysis.ARQC

        // When the returned status equals TransactionStatus(isVoided = true), completion is told
        // that sending and receiving both failed and that this is a manual, non-EMV flow with no
        // PIN.
        completionInput =
            if (onlineProcessingOutput?.data?.txnStatus == TransactionStatus(isVoided = true)) {
                // data cannot be null here: a null data makes the left side of the check null, and
                // null does not equal the constructed status.
                val data = onlineProcessingOutput?.data!!
                val unableToSendHost = true
                val unableToReceiveResponse = true
                val manualFlow = true
                val pinCaptured = false
                val entryMode = workflowInput.entryMode?.let {
                    it.convertToHostEntryMode()
                }
                val cvm = cardholderVerificationEMVOutput?.cvm
                val isEmvFlow = false
                val appPreferredName = workflowInput.appPreferredName
                val ecoNetNumber = workflowInput.ecoNetNumber

                CompletionInput(
                    unableToSendHost,
                    selectedHostIndex,
                    data,
                    null,
                    null,
                    manualFlow,
                    pinCaptured,
                    unableToReceiveResponse,
                    entryMode,
                    cvm,
                    appPreferredName,
                    isEmvFlow,
                    isOnlineAuthorisationRequested,
                    cardActionAnalysis = null,
                    ecoNetNumber
                )
            }
            else {
                // When online processing produced no output, completionInput becomes null and the
                // completion call below is skipped. Otherwise both communication flags come from
                // the output's errorCode.
                onlineProcessingOutput?.let { onlineOutput ->
                    val unableSendToHost =
                        with(onlineOutput) {
                            HostCommunicationHelper.isUnableSendToHost(errorCode)
                        }
                    val requestTransaction = onlineOutput.data
                    val unableToReceiveResponse =
                        with(onlineOutput) {
                            HostCommunicationHelper.isUnableToReceiveResponse(errorCode)
                        }
                    val entryMode = workflowInput.entryMode?.let {
                        it.convertToHostEntryMode()
                    }
                    CompletionInput(
                        unableSendToHost,
                        selectedHostIndex,
                        requestTransaction,
                        null,
                        null,
                        false,
                        false,
                        unableToReceiveResponse,
                        entryMode,
                        cardholderVerificationEMVOutput?.cvm,
                        workflowInput.appPreferredName,
                        false,
                        isOnlineAuthorisationRequested,
                        cardActionAnalysis = null,
                        workflowInput.ecoNetNumber
                    )
                }
            }

        completionInput?.also { input ->
            input.cardActionAnalysis = cardActionAnalysis
            val preparationOutput = completionStep.execute(input)

            // FALL_FORWARD_NEEDED records a NEED_FALL_FORWARD result with no transaction.
            // NEED_EXECUTE_ISSUER_SCRIPT goes through the restart step, which also ends the flow.
            // Any other error ends the flow with completionOutput still null, so getTransaction
            // returns completionInput's transaction.
            if (preparationOutput.isError()) {
                val errorCode = preparationOutput.toError().errorCode

                return if (errorCode == CompleteErrorCode.FALL_FORWARD_NEEDED.errorCode) {
                    transactionLogicOutput = TransactionLogicOutput(
                        TransactionLogicWorkflowResult.NEED_FALL_FORWARD,
                        null
                    )
                    END_FLOW
                } else if (errorCode == CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode) {
                    Step.RESTART_TRANSACTION

                } else {
                    END_FLOW

                }

            } else {
                // Only a result that is not an error is stored, and getTransaction then returns
                // its data with TransactionStatus(true).
                completionOutput = preparationOutput
            }
        }
        // Reached after a completion that did not fail, or when there was no completion input to
        // run.
        return END_FLOW

    }

    /**
     * Restarting only logs and then ends the flow; it does not go back to any earlier step.
     */
    private fun performRestartTransactionStep(): Step {
        Logger.e("perform Restart Transaction Step for sale workflow")
        return END_FLOW
    }

    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {
        // The end flow steps receive only the entry mode, and their result is not used.
        with(
            EndFlowInput(workflowInput.entryMode)
        ) {
            endFlowSteps.execute(this)
        }
        // EXIT_TRANSACTION_LOGIC_FLOW is not handled in execute's when, so it becomes null and
        // stops the loop.
        return EXIT_TRANSACTION_LOGIC_FLOW
    }

    private fun getTransaction(): Transaction? {
        // Picks the latest stage that produced a transaction. A stored completion result gives
        // TransactionStatus(true). Otherwise the code falls back through completion input, online
        // output, online input and host preparation output, copying the first one found with
        // TransactionStatus(null, true).
        return when {
            completionOutput == null -> {
                if (completionInput == null) {
                    // Example: manual entry whose online call returns COMMUNICATION_ERROR ends
                    // before completion, so completionInput is null and the online output's data
                    // is returned.
                    if (onlineProcessingOutput == null) {
                        // With no online input, online processing never ran, as with non-manual
                        // entry, and the host-prepared transaction is used. That value is null if
                        // preparation also failed.
                        return if (onlineProcessingInput == null){
                            hostTransactionPreparationOutput?.transaction?.copy(
                                txnStatus = TransactionStatus(null, true)
                            )

                        } else {
                            onlineProcessingInput?.requestTransaction?.copy(
                                txnStatus = TransactionStatus(null, true)
                            )
                        }
                    } else {
                        return onlineProcessingOutput?.data?.copy(
                            txnStatus = TransactionStatus(null, true)
                        )
                    }
                } else {
                    return completionInput?.transaction?.copy(
                        txnStatus = TransactionStatus(null, true)
                    )
                }


            }

            // completionOutput is only assigned a result that is not an error, so the error test
            // here depends on what completion stored. This branch returns the transaction that was
            // sent to completion.
            completionOutput?.isError() == true -> {
                completionInput?.transaction?.copy(
                    txnStatus = TransactionStatus(null, true)
                )
            }

            else -> {
                // The transaction returned by completion, with the status set to
                // TransactionStatus(true).
                completionOutput?.toData()?.copy(
                    txnStatus = TransactionStatus(true)
                )
            }
        }
    }
}
