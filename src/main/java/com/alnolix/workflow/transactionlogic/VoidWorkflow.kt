/*
 * Runs a card void as a small state machine: execute starts at original-transaction validation,
 * and each perform method runs one stage and returns the next Step until the loop reaches a null
 * step. The usual path is validation, online void processing, completion, end flow, then exit.
 * Missing input or a failed validation jumps straight to end flow. The stages pass data through
 * the mutable fields rather than through return values, so each stage reads what an earlier stage
 * stored.
 */
package com.alnolix.workflow.transactionlogic

import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.EndFlowInput
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.transactionlogic.steps.Step
import com.alnolix.workflow.transactionlogic.steps.online.OnlineErrorCode
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.OriginalTransactionValidationStep
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io.OriginalTransactionValidationErrorOutput
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io.OriginalTransactionValidationInput
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io.OriginalTransactionValidationOutput
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.model.OriginalTransactionValidationStatus
import com.alnolix.workflow.transactionlogic.steps.void_.VoidCompletionStep
import com.alnolix.workflow.transactionlogic.steps.void_.VoidCompletionStepInput
import com.alnolix.workflow.transactionlogic.steps.void_.VoidProcessingInput
import com.alnolix.workflow.transactionlogic.steps.void_.VoidProcessingOutput
import com.alnolix.workflow.transactionlogic.steps.void_.VoidProcessingStep
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionLogicInput
import com.alnolix.workflow.types.TransactionLogicOutput
import com.alnolix.workflow.types.TransactionLogicWorkflowResult

class VoidWorkflow(
    private val originalTransactionValidationStep: OriginalTransactionValidationStep,
    private val voidProcessingStep: VoidProcessingStep,
    private val voidCompletionStep: VoidCompletionStep,
    private val endFlowSteps: EndFlowSteps,
    private val transactionCounter: TransactionCounter,
    private val remoteSdeProvider: RemoteSdeProvider
) {

    /**
     * These fields are only ever assigned and never cleared, so running execute again on the same
     * instance starts with the previous run's values.
     */
    private var originalTransactionStepInput: OriginalTransactionValidationInput? = null
    private var originalTransactionStepOutput: OriginalTransactionValidationOutput? = null
    private var voidProcessingInput: VoidProcessingInput? = null
    private var voidProcessingOutput: VoidProcessingOutput? = null
    private var transactionLogicOutput: TransactionLogicOutput? = null
    private var endFlowInput: EndFlowInput? = null

    /**
     * Returns the output recorded on an AID mismatch; otherwise it returns FINISH.
     */
    suspend fun execute(transactionLogicInput: TransactionLogicInput): TransactionLogicOutput {
        var step: Step? = Step.ORIGINAL_TRANSACTION_VALIDATION

        while (step != null) {
            Logger.d("Step = $step")
            step = when (step) {
                Step.ORIGINAL_TRANSACTION_VALIDATION -> performOriginalTransactionValidationStep(transactionLogicInput)
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(transactionLogicInput)
                // The host index comes from the stored void processing result, not from the
                // input's selectedHostIndex.
                Step.COMPLETION -> performCompletionStep(
                    voidProcessingOutput?.hostIndex,
                    transactionLogicInput
                )
                Step.END_FLOW -> performEndFlowStep(transactionLogicInput)
                // Both EXIT and any other Step value map to null, which ends the loop.
                Step.EXIT_TRANSACTION_LOGIC_FLOW -> null
                else -> null
            }
        }

        // Falls back to FINISH. Its transaction data is null unless online processing ran.
        return transactionLogicOutput ?: TransactionLogicOutput(
            TransactionLogicWorkflowResult.FINISH, voidProcessingOutput?.transactionData, null
        )
    }

    /**
     * Ignores what the completion step returns and always moves on to END_FLOW.
     */
    private suspend fun performCompletionStep(
        selectedHostIndex: Int?,
        workflowInput: TransactionLogicInput
    ): Step {
        // The error code and transaction data come from the stored void result, which is kept
        // even when online processing returned an error.
        val voidCompletionStepInput =
            VoidCompletionStepInput(
                selectedHostIndex,
                voidProcessingOutput?.errorCode,
                voidProcessingOutput?.transactionData,
                workflowInput.appPreferredName
            )

        voidCompletionStep.execute(voidCompletionStepInput)

        return Step.END_FLOW
    }

    private suspend fun performEndFlowStep(workflowInput: TransactionLogicInput): Step {

        // This is true only when validation recorded an AID mismatch. For example, AID_MISMATCHED
        // sets NEED_RE_SELECT_AID, so isNeedReselectAid becomes true.
        val needsRestart =
            transactionLogicOutput?.transactionResult == TransactionLogicWorkflowResult.NEED_RE_SELECT_AID

        val endFlowInput = EndFlowInput(
            workflowInput.entryMode, isNeedReselectAid = needsRestart
        )

        endFlowSteps.execute(endFlowInput)

        return Step.EXIT_TRANSACTION_LOGIC_FLOW
    }

    private suspend fun performOriginalTransactionValidationStep(workflowInput: TransactionLogicInput): Step {
        // The input is built only when a PAN value exists. The return inside let is a non-local
        // return, so a missing total amount leaves the whole method with END_FLOW.
        originalTransactionStepInput = workflowInput.pan?.value?.let { pan ->
            val totalAmount = workflowInput.totalAmount ?: return Step.END_FLOW
            OriginalTransactionValidationInput(
                panBlock = pan,
                panSequenceNumber = workflowInput.panSequenceNumber,
                aid = workflowInput.aid,
                amount = totalAmount,
                aidExpiryDate = workflowInput.aidExpiryDate,
                aidVersionNumber = workflowInput.aidVersionNumber,
                auc = workflowInput.auc,
                currencyCode = totalAmount.currencyCode,
                serviceCode = workflowInput.serviceCode,
                cardExpiryDate = workflowInput.expiredDate,
                entryMode = workflowInput.entryMode,
                merchantId = workflowInput.merchantId
            )
        }

        // Without a PAN, no output is recorded, so execute falls back to FINISH with null
        // transaction data.
        if (originalTransactionStepInput == null) {
            return Step.END_FLOW
        }

        // The !! relies on the check above, because a mutable property cannot be smart-cast.
        val validationOutput = originalTransactionValidationStep.execute(originalTransactionStepInput!!)

        if (validationOutput.isError()) {
            // Matches by the enum's ordinal, so the result depends on the declaration order of
            // OriginalTransactionValidationStatus. Any other validation error goes to END_FLOW
            // with nothing recorded, which gives FINISH.
            if (validationOutput.toError().errorCode == OriginalTransactionValidationStatus.AID_MISMATCHED.ordinal) {
                Logger.d("AID MISMATCHED!")
                transactionLogicOutput = TransactionLogicOutput(
                    TransactionLogicWorkflowResult.NEED_RE_SELECT_AID,
                    null,
                    (validationOutput.toError() as? OriginalTransactionValidationErrorOutput)?.aid
                )
            }

            return Step.END_FLOW
        }

        // If the result is neither an error nor a success, the stored output stays null and online
        // processing still runs, with a null acquirer ID and invoice number.
        if (validationOutput.isSuccess()) {
            originalTransactionStepOutput = validationOutput.toData()
        }

        return Step.ONLINE_PROCESSING
    }

    private suspend fun performOnlineProcessingStep(workflowInput: TransactionLogicInput): Step {
        Logger.d("Transaction: ${originalTransactionStepOutput?.transactionData?.invoiceNumber} ${workflowInput.selectedHostIndex}")

        // Each value is null when validation produced no transaction data.
        voidProcessingInput = VoidProcessingInput(
            originalTransactionStepOutput?.transactionData?.acquirerID?.toInt(),
            originalTransactionStepOutput?.transactionData?.invoiceNumber?.toInt(),
            workflowInput.entryMode
        );

        if (voidProcessingInput == null) {
            return Step.END_FLOW
        }

        // The local name shadows the field, so this. is needed to store the result where
        // completion and the fallback in execute can read it.
        val voidProcessingOutput=voidProcessingStep.execute(voidProcessingInput!!)
        this.voidProcessingOutput = voidProcessingOutput

        // On an online error the output is kept; only some errors stop the flow
        voidProcessingOutput.errorCode?.let { errorCode ->
            val shouldGoToCompletionStep = errorCode == OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode
                    || errorCode == OnlineErrorCode.COMMUNICATION_ERROR.errorCode

            // Communication failures and unknown error codes continue to COMPLETION, while these
            // four codes skip it. For example, NO_INTERNET goes to END_FLOW, and execute then
            // returns FINISH with this output's transaction data.
            val shouldGoToEndFlowStep = errorCode == OnlineErrorCode.NO_INTERNET.errorCode
                    || errorCode == OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode
                    || errorCode == OnlineErrorCode.DO_REVERSAL_FAILED.errorCode
                    || errorCode == OnlineErrorCode.BATCH_LOCKED.errorCode

            return if (shouldGoToCompletionStep) Step.COMPLETION
            else if (shouldGoToEndFlowStep) Step.END_FLOW
            else Step.COMPLETION
        }

        // With no error code, the void continues normally to completion.
        return Step.COMPLETION
    }
}
