/*
 * Runs a void transaction as a loop over Step values, where each perform method does one stage and
 * returns the next step. A null step ends the loop. The usual path is cardholder verification,
 * then original transaction validation, online void processing, completion and end flow, and most
 * failures jump straight to end flow. Stages pass data forward through the private nullable fields
 * rather than through return values, so each stage reads what an earlier stage stored. The result
 * is the stored output if a stage set one, otherwise a FINISH result carrying the void processing
 * data.
 */
package com.alnolix.seafworkflow.transactionlogic

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.seafworkflow.transactionlogic.steps.Step
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMError
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.completion.VoidCompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.OriginalTransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.VoidProcessingStep
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionLogicInput
import com.alnolix.seafworkflow.types.TransactionLogicOutput
import com.alnolix.seafworkflow.types.TransactionLogicWorkflowResult
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.EndFlowInput
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMInput
import com.alnolix.workflow.transactionlogic.steps.online.OnlineErrorCode
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io.OriginalTransactionValidationErrorOutput
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io.OriginalTransactionValidationInput
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io.OriginalTransactionValidationOutput
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.model.OriginalTransactionValidationStatus
import com.alnolix.workflow.transactionlogic.steps.void_.VoidCompletionStepInput
import com.alnolix.workflow.transactionlogic.steps.void_.VoidProcessingInput
import com.alnolix.workflow.transactionlogic.steps.void_.VoidProcessingOutput
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.MasterScheme

class VoidWorkflow(
    private val originalTransactionValidationStep: OriginalTransactionValidationStep,
    private val consumerDeviceCVMStep: ConsumerDeviceCVMStep,
    private val voidProcessingStep: VoidProcessingStep,
    private val voidCompletionStep: VoidCompletionStep,
    private val endFlowSteps: EndFlowSteps,
    private val transactionCounter: TransactionCounter,
    private val remoteSdeProvider: RemoteSdeProvider
) {

    /**
     * State shared between stages within one execute call; execute does not clear any of these
     * fields at its start.
     */
    private var originalTransactionStepInput: OriginalTransactionValidationInput? = null
    private var originalTransactionStepOutput: OriginalTransactionValidationOutput? = null
    private var transactionLogicOutput: TransactionLogicOutput? = null
    private var voidProcessingInput: VoidProcessingInput? = null
    private var voidProcessingOutput: VoidProcessingOutput? = null
    suspend fun execute(transactionLogicInput: TransactionLogicInput): TransactionLogicOutput {
        // Every run enters at cardholder verification, which itself decides whether any
        // verification is needed.
        var currentStep: Step? = Step.CARDHOLDER_VERIFICATION
        while (currentStep != null) {
            Logger.d("Step = $currentStep")
            // Each branch returns the next step, and the else branch maps any other step
            // (including EXIT_TRANSACTION_LOGIC_FLOW returned by end flow) to null, which stops
            // the loop.
            currentStep = when (currentStep) {
                Step.CARDHOLDER_VERIFICATION -> performCardholderVerificationStep(
                    transactionLogicInput
                )

                Step.ORIGINAL_TRANSACTION_VALIDATION -> {
                    performOriginalTransactionValidationStep(
                        transactionLogicInput
                    )
                }

                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(
                    transactionLogicInput
                )

                Step.END_FLOW -> performEndFlowStep(transactionLogicInput)
                // The host index comes from the stored void processing output, which only online
                // processing sets, and completion is only reached from that step.
                Step.COMPLETION -> performCompletionStep(
                    voidProcessingOutput?.hostIndex,
                    transactionLogicInput
                )

                else -> {
                    null
                }
            }
        }
        // transactionLogicOutput is set only when the original transaction's AID does not match.
        // Every other ending, including early exits such as a missing PAN, yields FINISH, with
        // null transaction data if online processing never ran.
        return transactionLogicOutput ?: TransactionLogicOutput(
            TransactionLogicWorkflowResult.FINISH,
            voidProcessingOutput?.transactionData,
            null
        )
    }

    /**
     * Runs the consumer device CVM for contactless Mastercard cards whose first CVM is the consumer device.
     * @return step
     */
    private suspend fun performCardholderVerificationStep(workflowInput: TransactionLogicInput): Step? {
        // Only contactless entry modes, either MSD or EMV, can use consumer device verification;
        // all other entry modes skip straight to validation.
        if (workflowInput.entryMode != EntryMode.CLESS_MSD && workflowInput.entryMode != EntryMode.CLESS_EMV) {
            return Step.ORIGINAL_TRANSACTION_VALIDATION
        }

        // The scheme must be a MasterScheme instance, so other schemes skip verification even when
        // contactless.
        if (workflowInput.cardScheme !is MasterScheme) {
            return Step.ORIGINAL_TRANSACTION_VALIDATION
        }

        // Consumer device verification runs only when the card's first CVM asks for it.
        if (workflowInput.firstCvmAction != CvmAction.CONSUMER_DEVICE) {
            return Step.ORIGINAL_TRANSACTION_VALIDATION
        }

        Logger.d("consumerDeviceCVMStep execute")
        when (val consumerDeviceCVMStepResult = consumerDeviceCVMStep.execute(
            ConsumerDeviceCVMInput(

                workflowInput.firstCvmAction,
                workflowInput.cardScheme,
                workflowInput.filteredAcquirerList
            )
        )) {
            is com.alnolix.workflow.Result.Success -> {
                val consumerDeviceCVMOutput =
                    consumerDeviceCVMStepResult.toData()
                // A successful step result can still carry a CVM error, and that error ends the
                // flow without validating or voiding anything.
                consumerDeviceCVMOutput.cvmResult?.error?.let {
                    Logger.e("consumerDeviceCVMStep error = $it")
                    return Step.END_FLOW
                }
            }

            is com.alnolix.workflow.Result.Error -> {
                // The error code is compared to the enum ordinal, so a bypassed consumer device
                // CVM is treated as non-fatal and the void continues, while any other error ends
                // the flow.
                if (consumerDeviceCVMStepResult.toError().errorCode == ConsumerDeviceCVMError.CDCVM_BYPASSED.ordinal) {
                    return Step.ORIGINAL_TRANSACTION_VALIDATION
                }
                return Step.END_FLOW
            }
        }
        // Reached after a success whose cvmResult is null or has no error.
        return Step.ORIGINAL_TRANSACTION_VALIDATION
    }

    private suspend fun performCompletionStep(
        selectedHostIndex: Int?,
        workflowInput: TransactionLogicInput
    ): Step? {

        // The completion step's return value is ignored, so completion always proceeds to end flow
        // whatever it reports.
        voidCompletionStep.execute(
            VoidCompletionStepInput(
                selectedHostIndex,
                voidProcessingOutput?.errorCode,
                voidProcessingOutput?.transactionData,
                workflowInput.appPreferredName
            )
        )
        return Step.END_FLOW
    }

    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step? {
        endFlowSteps.execute(
            EndFlowInput(
                workflowInput.entryMode,
                transactionLogicOutput?.transactionResult == TransactionLogicWorkflowResult.NEED_RE_SELECT_AID
            )
        )
        // execute has no branch for this step, so it becomes null and ends the loop.
        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    private suspend fun performOriginalTransactionValidationStep(workflowInput: TransactionLogicInput): Step? {
        // With no PAN value the input stays null and the check below ends the flow.
        originalTransactionStepInput = if (workflowInput.pan?.value == null) {
            null
        } else {
            // A PAN without a total amount also ends the flow, because the amount and its currency
            // code are both needed for the input.
            if (workflowInput.totalAmount == null) {
                return Step.END_FLOW
            }

            OriginalTransactionValidationInput(
                workflowInput.pan.value,
                workflowInput.panSequenceNumber,
                workflowInput.aid,
                amount = workflowInput.totalAmount,
                workflowInput.aidExpiryDate,
                workflowInput.aidVersionNumber,
                workflowInput.auc,
                workflowInput.totalAmount.currencyCode,
                workflowInput.serviceCode,
                workflowInput.expiredDate,
                workflowInput.entryMode,
                workflowInput.merchantId
            )
        }

        // Covers the null-PAN case set above.
        if (originalTransactionStepInput == null) {
            return Step.END_FLOW
        }

        val originalTransactionValidationResult =
            originalTransactionValidationStep.execute(originalTransactionStepInput!!)

        // Error codes are matched against enum ordinals; every error ends the flow, but only an
        // AID mismatch records an output for execute to return.
        if (originalTransactionValidationResult.isError()) {
            if (originalTransactionValidationResult.toError().errorCode
                == OriginalTransactionValidationStatus.AID_MISMATCHED.ordinal
            ) {
                Logger.d("AID MISMATCHED!")
                // NEED_RE_SELECT_AID carries the AID from the error output when the error is an
                // OriginalTransactionValidationErrorOutput, otherwise null.
                transactionLogicOutput = TransactionLogicOutput(
                    TransactionLogicWorkflowResult.NEED_RE_SELECT_AID,
                    null,
                    (originalTransactionValidationResult.toError() as? OriginalTransactionValidationErrorOutput)?.aid
                )
            }
            return Step.END_FLOW
        } else if (originalTransactionValidationResult.isSuccess()) {
            originalTransactionStepOutput =
                originalTransactionValidationResult.toData()
        }
        return Step.ONLINE_PROCESSING
    }

    private suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step? {
        Logger.d("Transaction: ${originalTransactionStepOutput?.transactionData?.invoiceNumber} ${workflowInput.selectedHostIndex}")
        // The acquirer ID and invoice number of the original transaction identify what to void,
        // and each is null if validation stored no output.
        voidProcessingInput = VoidProcessingInput(
            originalTransactionStepOutput?.transactionData?.acquirerID?.toInt(),
            originalTransactionStepOutput?.transactionData?.invoiceNumber?.toInt(),
            workflowInput.entryMode,
        )

        voidProcessingOutput = voidProcessingStep.execute(voidProcessingInput!!)

        // A null error code skips this block and goes to completion.
        voidProcessingOutput?.errorCode?.let { errorCode ->
            if (errorCode == OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode) {
                // A lost response still goes to completion, which receives the error code along
                // with the transaction data.
                return Step.COMPLETION
            } else if (errorCode == OnlineErrorCode.COMMUNICATION_ERROR.errorCode ||
                errorCode == OnlineErrorCode.NO_INTERNET.errorCode
                || errorCode == OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode
                || errorCode == OnlineErrorCode.DO_REVERSAL_FAILED.errorCode
                || errorCode == OnlineErrorCode.BATCH_LOCKED.errorCode
            ) {
                // These communication and batch errors end the flow without completion; for
                // example, NO_INTERNET goes directly to END_FLOW.
                return Step.END_FLOW
            }
        }
        // Any other error code, or none, leads to completion.
        return Step.COMPLETION
    }
}
