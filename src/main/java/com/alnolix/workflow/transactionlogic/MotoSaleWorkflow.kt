/*
 * Drives a manually keyed sale through a fixed sequence of steps: validation, then an online
 * request to the selected host, then completion, and always end flow last. `execute` runs a loop
 * in which each `perform…` method does one step and returns the next `Step`, until end flow
 * returns null. Data passes between steps through the private fields, which hold the request and
 * response of the online step for the completion step to read. These fields are not cleared
 * between runs, so one instance keeps the values from its last run.
 */
package com.alnolix.workflow.transactionlogic

import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.bcdBytes
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.EndFlowInput
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.transactionlogic.steps.Step
import com.alnolix.workflow.transactionlogic.steps.completion.CompleteErrorCode
import com.alnolix.workflow.transactionlogic.steps.completion.CompletionInput
import com.alnolix.workflow.transactionlogic.steps.completion.CompletionStep
import com.alnolix.workflow.transactionlogic.steps.online.OnlineErrorCode
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingInput
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingOutput
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingSteps
import com.alnolix.workflow.transactionlogic.steps.transactionvalidation.TransactionValidationInput
import com.alnolix.workflow.transactionlogic.steps.transactionvalidation.TransactionValidationStep
import com.alnolix.workflow.types.HostCommunicationHelper
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.PanEntryMode
import com.alnolix.workflow.types.PinEntryMode
import com.alnolix.workflow.types.PosConditionCode
import com.alnolix.workflow.types.TransactionLogicInput
import com.alnolix.workflow.types.TransactionLogicOutput
import com.alnolix.workflow.types.TransactionLogicWorkflowResult
import com.alnolix.workflow.types.TransactionType
import com.alnolix.workflow.types.encode
import com.alnolix.workflow.types.encoded
import com.alnolix.workflow.types.minus

/**
 * Moto Sale Workflow
 */
class MotoSaleWorkflow(
    private val transactionValidationStep: TransactionValidationStep,
    private val onlineProcessingSteps: OnlineProcessingSteps,
    private val completionStep: CompletionStep,
    private val endFlowSteps: EndFlowSteps,
    // The host data every request gets from the host preparation step (POS data code, transmission
    // and local date and time); the caller prepares it.
    private val extendedData: ExtendedData? = null
) {
    /**
     * Set by the online step before the host call; the completion step reads its host index.
     */
    private var onlineProcessingInput: OnlineProcessingInput? = null
    /**
     * Set only when the online step returns `Result.Success`; the completion step needs it, and
     * `execute` returns its data.
     */
    private var onlineProcessingOutput: OnlineProcessingOutput? = null
    private var completionInput: CompletionInput? = null
    private var completionOutput: Result<Transaction>? = null
    private var endFlowInput: EndFlowInput? = null

    /**
     * Execute process
     *
     * @param workflowInput - transaction logic input data
     * @return - transaction logic output data
     */
    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        // Validation can lead to online processing or end flow; online processing to completion or
        // end flow; completion to restart or end flow; restart to end flow. Only end flow returns
        // null, so every run passes through end flow exactly once.
        var nextStep: Step? = Step.TRANSACTION_VALIDATION
        while (nextStep != null) {
            Logger.d("Step = $nextStep")
            // Any `Step` value without a handler here goes to end flow, so the loop never stalls.
            nextStep = when (nextStep) {
                Step.TRANSACTION_VALIDATION -> performTransactionValidation(workflowInput)
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(workflowInput)
                Step.RESTART_TRANSACTION -> performRestartTransactionStep()
                Step.COMPLETION -> performCompletionStep()
                Step.END_FLOW -> performEndFlowStep(workflowInput)
                else -> Step.END_FLOW
            }
        }

        // The result is `FINISH` on every path. The data is null when no online processing output
        // has been stored.
        return TransactionLogicOutput(
            TransactionLogicWorkflowResult.FINISH,
            onlineProcessingOutput?.data
        )
    }

    private fun createHostTransactionInput(input: TransactionLogicInput): Transaction {
        // With no other amount, the whole total is authorised. Otherwise the other amount is taken
        // off: for example, a total of 1500 with 500 other gives a base of 1000. A null total
        // gives a null base.
        val baseAmount = if (input.otherAmount == null) {
            input.totalAmount
        } else {
            input.totalAmount?.minus(input.otherAmount)
        }
        // The authorised amount and the transaction amount are both the base amount; the other
        // amount goes in its own field. The POS entry mode joins the encoded manual PAN code and
        // the encoded PIN-cannot-be-entered code, then packs them as BCD.
        return Transaction(
            transactionType = TransactionType.MOTO.name,
            amountAuthorizedNumeric = baseAmount,
            transactionAmount = baseAmount,
            amountOtherNumeric = input.otherAmount,
            applicationIdentifierTerminal = input.aid,
            transactionDate = input.transactionDate,
            transactionTime = input.transactionTime,
            primaryAccountNumber = input.pan,
            expiredDate = input.expiredDate,
            posEntryMode = (PanEntryMode.MANUAL.encoded() + PinEntryMode.PIN_CANOT_BE_ENTERED.encoded()).bcdBytes(),
            posConditionCode = PosConditionCode.MOTO.encode(),
            entryMode = EntryMode.MANUAL,
            // The host's ExtendedData has no CVV2 field, so the entered CVV is not sent.
            extData = extendedData
        )
    }

    /**
     * Transaction Validation step
     *
     * @return Next step
     */
    internal suspend fun performTransactionValidation(input: TransactionLogicInput): Step {
        // Only the PAN, merchant ID, host index and transaction type are checked here; amounts are
        // not part of validation.
        val transactionValidationInput = TransactionValidationInput(
            pan = input.pan,
            merchantId = input.merchantId,
            hostIndex = input.selectedHostIndex,
            transactionType = input.transactionType
        )

        val result = transactionValidationStep.execute(transactionValidationInput)
        // Any validation error skips the host and goes straight to end flow.
        return when (result) {
            is Result.Success -> Step.ONLINE_PROCESSING
            is Result.Error -> {
                Logger.w("Cannot validate the transaction")
                Step.END_FLOW
            }
        }
    }

    /**
     * Run Online processing step
     *
     * @return Next step
     */
    internal suspend fun performOnlineProcessingStep(input: TransactionLogicInput): Step {
        // Without a selected host there is nothing to send to, so the host is never contacted.
        if (input.selectedHostIndex == null) {
            return Step.END_FLOW
        }
        val transactionInput = createHostTransactionInput(input)
        onlineProcessingInput = OnlineProcessingInput(input.selectedHostIndex!!, transactionInput)

        // A `Result.Error` from the online steps leaves `onlineProcessingOutput` unchanged and
        // ends the flow.
        val result = onlineProcessingSteps.execute(onlineProcessingInput!!)
        return if (result is Result.Success) {
            onlineProcessingOutput = result.toData()
            // Failures to send or receive still go to completion, which gets flags derived from
            // the same error code. No internet, failed pending advice, failed reversal and a
            // locked batch end the flow. Any other code, including success, goes to completion.
            when (onlineProcessingOutput?.errorCode) {
                OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode -> Step.COMPLETION
                OnlineErrorCode.COMMUNICATION_ERROR.errorCode -> Step.COMPLETION
                OnlineErrorCode.NO_INTERNET.errorCode -> Step.END_FLOW
                OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode -> Step.END_FLOW
                OnlineErrorCode.DO_REVERSAL_FAILED.errorCode -> Step.END_FLOW
                OnlineErrorCode.BATCH_LOCKED.errorCode -> Step.END_FLOW
                else -> {
                    Step.COMPLETION
                }
            }
        } else {
            // we cannot continue
            Step.END_FLOW
        }
    }

    internal suspend fun performCompletionStep(): Step {
        // Completion depends on both values stored by the online step; if either is missing, it
        // ends the flow.
        val onlineOutput = onlineProcessingOutput ?: return Step.END_FLOW
        val onlineInput = onlineProcessingInput ?: return Step.END_FLOW
        if (onlineInput.hostIndex == null) return Step.END_FLOW

        // The two flags come from the online error code. Online authorisation is always marked as
        // requested, because this flow always contacts the host.
        val completionInput = CompletionInput(
            hostIndex = onlineInput.hostIndex!!,
            isUnableToGoOnline = HostCommunicationHelper.isUnableSendToHost(onlineOutput.errorCode),
            transaction = onlineOutput.data,
            isUnableReceivedResponse = HostCommunicationHelper.isUnableToReceiveResponse(onlineOutput.errorCode),
            isOnlineAuthorisationRequested = true
        )

        val result = completionStep.execute(completionInput)
        // Only the issuer-script error code leads to the restart step; every other completion
        // error ends the flow.
        return if (result.isError()) {
            if (result.toError().errorCode == CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode) Step.RESTART_TRANSACTION else Step.END_FLOW
        } else {
            completionOutput = result
            Step.END_FLOW
        }
    }

    internal suspend fun performRestartTransactionStep(): Step {
        // Issuer scripts are not re-run; the flow ends.
        Logger.e("Restart transaction is not supported, ending the flow")
        return Step.END_FLOW
    }

    /**
     * End flow step
     *
     * @return null, the workflow ends here
     */
    internal suspend fun performEndFlowStep(input: TransactionLogicInput): Step? {
        // End flow gets only the entry mode from the input, and its result is not checked.
        val endFlowInput = EndFlowInput(
            entryMode = input.entryMode
        )

        endFlowSteps.execute(endFlowInput)
        // Returning null is what makes the loop in `execute` stop.
        return null
    }
}
