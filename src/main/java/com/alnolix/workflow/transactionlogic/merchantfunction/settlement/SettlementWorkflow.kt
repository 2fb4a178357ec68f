/*
 * Runs a settlement for one acquirer as a small state machine: execute loops on a private Step
 * value that starts at online processing, and each perform method returns the next step until
 * EXIT_FLOW returns FINISH. The online step stores its successful output in a field that the print
 * step later reads to build a per-host batch report, so printing depends on the online step having
 * run first on the same instance. Each returned step path reaches CLEAR_PRE_AUTH_POLICY and then
 * EXIT_FLOW. Communication-type errors print one error receipt per transaction instead of a
 * report.
 */
package com.alnolix.workflow.transactionlogic.merchantfunction.settlement

import com.alnolix.config.SettlementConfig
import com.alnolix.ingp.hostp.OperationStatus
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.printkit.MerchantPrintKit
import com.alnolix.printkit.PrintHandler
import com.alnolix.printkit.TransactionPrintKit
import com.alnolix.printkit.types.PrintReceiptType
import com.alnolix.printkit.types.convertToBatchReportByHost
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionOutput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionWorkflowResult
import com.alnolix.workflow.transactionlogic.steps.preauthclearpolicy.PreAuthClearPolicyInput
import com.alnolix.workflow.transactionlogic.steps.preauthclearpolicy.PreAuthClearPolicyStep
import com.alnolix.workflow.transactionlogic.steps.settlement.online.SettlementProcessingInput
import com.alnolix.workflow.transactionlogic.steps.settlement.online.SettlementProcessingOutput
import com.alnolix.workflow.transactionlogic.steps.settlement.online.SettlementProcessingStep
import com.alnolix.workflow.types.Logger

/**
 * The workflow will be:
 * - Perform Online Processing Step
 *      - Input: acquirerIndex
 *      - Output: next step (PRINT_RECEIPT when the operation status is OK, otherwise CLEAR_PRE_AUTH_POLICY)
 *      - On communication errors, a communication error receipt is printed for each transaction
 *
 * - Perform Print Receipt Step
 *      - Input: acquirerIndex + transactionList(from online processing output)
 *      - Prints the settlement batch report when there is data to print
 *
 * - Perform Clear Pre-Auth Policy Step, then exit the flow
 * */
class SettlementWorkflow(
    private val merchantFunctionUiKit: MerchantFunctionUiKit,
    private val settlementProcessingStep: SettlementProcessingStep,
    private val settlementConfig: SettlementConfig,
    private val transactionPrintKit: TransactionPrintKit,
    private val merchantPrintKit: MerchantPrintKit,
    private val appVersion : String,
    private val releaseDate : String,
    private val preAuthClearPolicyStep: PreAuthClearPolicyStep
) {
    /**
     * No perform method returns ONLINE_PROCESSING, so it is only the starting state, and EXIT_FLOW
     * is the branch that leaves execute.
     */
    private enum class Step {
        ONLINE_PROCESSING,
        EXIT_FLOW,
        PRINT_RECEIPT,
        CLEAR_PRE_AUTH_POLICY
    }

    /**
     * Assigned only when online processing succeeds and read by performPrintReceiptStep, which is
     * reached only after an OK status.
     */
    private var settlementProcessingOutput: SettlementProcessingOutput? = null

    suspend fun execute(acquirerIndex: Int): MerchantFunctionOutput {
        Logger.d("#execute: acquirers index = $acquirerIndex")

        // A single PrintHandler is built per run and shared by the online step, for error
        // receipts, and by the print step, for the batch report.
        val printHandler = PrintHandler(
            merchantPrintKit = merchantPrintKit,
            transactionPrintKit = transactionPrintKit,
            appVersion = appVersion,
            releaseDate = releaseDate,
        )

        var currentStep: Step? = Step.ONLINE_PROCESSING

        // Every perform method returns a non-null Step, so the loop actually ends through the
        // return in the EXIT_FLOW branch.
        while (currentStep != null) {
            currentStep = when (currentStep) {
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(
                    acquirerIndex = acquirerIndex,
                    printHandler = printHandler
                )
                Step.PRINT_RECEIPT -> performPrintReceiptStep(
                    acquirerIndex = acquirerIndex,
                    printHandler = printHandler
                )
                Step.CLEAR_PRE_AUTH_POLICY -> performClearPreAuthPolicy(
                    acquirerIndex = acquirerIndex
                )
                Step.EXIT_FLOW -> return MerchantFunctionOutput(
                    MerchantFunctionWorkflowResult.FINISH
                )
            }
        }

        return MerchantFunctionOutput(MerchantFunctionWorkflowResult.FINISH)
    }

    /**
     * The acquirer index is passed as the host index, and the step's result is not inspected, so
     * the flow exits whatever the clearing does.
     */
    private suspend fun performClearPreAuthPolicy(acquirerIndex: Int): Step {
        val preAuthClearPolicyStepInput = PreAuthClearPolicyInput(hostIndex = acquirerIndex)
        preAuthClearPolicyStep.execute(preAuthClearPolicyStepInput)
        return Step.EXIT_FLOW
    }

    private suspend fun performPrintReceiptStep(
        acquirerIndex: Int,
        printHandler: PrintHandler
    ): Step {
        Logger.d("START handle print receipt")

        // Each missing piece, whether the output, its transaction list or the converted report,
        // skips printing but still moves on to clearing the pre-auth policy.
        val transactionData = settlementProcessingOutput
        if (transactionData == null) {
            Logger.d("#performPrintReceiptStep can not convert data to batch report")
            return Step.CLEAR_PRE_AUTH_POLICY
        }

        val transactionList = transactionData.transactionList
        if (transactionList == null) {
            Logger.d("#performPrintReceiptStep can not convert data to batch report")
            return Step.CLEAR_PRE_AUTH_POLICY
        }

        // The operation time and date come from the stored online output, so the report carries
        // the host's settlement timestamp.
        val batchReportByHostList = transactionList.convertToBatchReportByHost(
            settlementConfig = settlementConfig,
            selectedHostIndex = acquirerIndex,
            transactionTime = settlementProcessingOutput?.operationTime,
            transactionDate = settlementProcessingOutput?.operationDate
        )

        if (batchReportByHostList == null) {
            Logger.d("#performPrintReceiptStep can not convert data to batch report")
            return Step.CLEAR_PRE_AUTH_POLICY
        }

        // An empty report list prints nothing and still continues to clearing.
        if (batchReportByHostList.isNotEmpty()) {
            printHandler.startPrintSettlement(
                batchReportByHost = batchReportByHostList
            )
        }

        return Step.CLEAR_PRE_AUTH_POLICY
    }

    private suspend fun performOnlineProcessingStep(
        acquirerIndex: Int,
        printHandler: PrintHandler
    ): Step {

        val onlineProcessingInput = SettlementProcessingInput(acquirerIndex = acquirerIndex)

        val onlineProcessingResult = settlementProcessingStep.execute(settlementProcessingInput = onlineProcessingInput)

        Logger.d("onlineProcessingResult = $onlineProcessingResult")

        // Because the when is used as the return value, it must cover every OperationStatus. Only
        // OK leads to printing, while NO_SUCH_OPERATION and NOT_OK skip straight to clearing.
        if (onlineProcessingResult.isSuccess) {
            settlementProcessingOutput = onlineProcessingResult.toData()
            val operationStatus = onlineProcessingResult.toData().operationStatus
            Logger.d("operationStatus = $operationStatus")
            return  when (operationStatus) {
                OperationStatus.OK -> Step.PRINT_RECEIPT
                OperationStatus.NO_SUCH_OPERATION,
                OperationStatus.NOT_OK -> Step.CLEAR_PRE_AUTH_POLICY
            }
        }

        else if (onlineProcessingResult.isError) {
            val errorCode = onlineProcessingResult.toError().errorCode
            Logger.d("error code = $errorCode")
            // The integer error code is matched against TransactionErrorCode ordinals, so the
            // numeric codes depend on that enum's declaration order, and reordering its constants
            // changes which branch is taken.
            when (errorCode) {
                TransactionErrorCode.UNABLE_SEND_TO_HOST.ordinal,
                TransactionErrorCode.COMMUNICATION_ERROR.ordinal,
                TransactionErrorCode.NO_INTERNET.ordinal,
                TransactionErrorCode.NO_CONNECTION.ordinal -> {
                    // For these four connection failures, one COMMUNICATION_ERROR receipt is
                    // printed for each transaction in the result's list, one after another on the
                    // shared handler.
                    onlineProcessingResult.toData().transactionList!!.forEach {
                        printHandler.startPrintTransaction(
                            inputtedTransaction = it,
                            printingType = PrintReceiptType.COMMUNICATION_ERROR,
                        )
                    }
                    return Step.CLEAR_PRE_AUTH_POLICY
                }
                // When the request was sent but no response came back, no receipt is printed and
                // the flow goes directly to clearing.
                TransactionErrorCode.UNABLE_RECEIVE_HOST_RESPONSE.ordinal -> {
                    return Step.CLEAR_PRE_AUTH_POLICY
                }
                else -> {
                    Logger.d("other case = $errorCode")
                    return Step.CLEAR_PRE_AUTH_POLICY
                }
            }
        }
        // This is reached when the result is neither success nor error, and it still routes to
        // clearing.
        return Step.CLEAR_PRE_AUTH_POLICY
    }
}
