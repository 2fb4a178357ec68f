/*
 * execute runs a small state machine over the private Step enum. It keeps looping until EXIT_FLOW.
 * The host's settlement output is stored in settlementProcessingOutput so that the print step can
 * read it. Every path goes through CLEAR_PRE_AUTH_POLICY before exiting, so the pre-auth clear
 * policy runs after a successful settlement and after a failed one. execute returns FINISH
 * whatever happened.
 */
package com.alnolix.seafworkflow.transactionlogic.merchantfunction.settlement

import com.alnolix.ingp.hostp.OperationStatus
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seafprintkit.MerchantPrintKit
import com.alnolix.seafprintkit.PrintHandler
import com.alnolix.seafprintkit.TransactionPrintKit
import com.alnolix.seafprintkit.config.SettlementConfig
import com.alnolix.seafprintkit.types.convertToBatchReportByHost
import com.alnolix.seafworkflow.paymentlauncher.steps.preauthclearpolicy.PreAuthClearPolicyStep
import com.alnolix.seafworkflow.transactionlogic.steps.settlement.SettlementProcessingOutput
import com.alnolix.seafworkflow.transactionlogic.steps.settlement.SettlementProcessingStep
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.mapHostResponseToTransactionErrorCode
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionOutput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionWorkflowResult
import com.alnolix.workflow.transactionlogic.steps.preauthclearpolicy.PreAuthClearPolicyInput
import com.alnolix.workflow.transactionlogic.steps.settlement.online.SettlementProcessingInput

/**
 * Settlement of one acquirer: online settlement at the host, then the settlement report printed
 * (when the host accepted it) or the host's refusal shown, then the pre-auth clear policy.
 */
class SettlementWorkflow(
    private val merchantFunctionUiKit: MerchantFunctionUiKit,
    private val settlementProcessingStep: SettlementProcessingStep,
    private val settlementConfig: SettlementConfig,
    private val transactionPrintKit: TransactionPrintKit,
    private val merchantPrintKit: MerchantPrintKit,
    private val seafTransactionUiKit: SeafTransactionUiKit,
    private val appVersion: String,
    private val releaseDate: String,
    private val preAuthClearPolicyStep: PreAuthClearPolicyStep
) {
    /**
     * The transitions are: ONLINE_PROCESSING goes to PRINT_RECEIPT when the host accepts, or to
     * CLEAR_PRE_AUTH_POLICY otherwise. PRINT_RECEIPT goes to CLEAR_PRE_AUTH_POLICY.
     * CLEAR_PRE_AUTH_POLICY goes to EXIT_FLOW.
     */
    private enum class Step { ONLINE_PROCESSING, PRINT_RECEIPT, CLEAR_PRE_AUTH_POLICY, EXIT_FLOW }

    private var settlementProcessingOutput: SettlementProcessingOutput? = null

    suspend fun execute(acquirerIndex: Int): MerchantFunctionOutput {
        Logger.d("#execute: acquirer index = $acquirerIndex")
        // The field is cleared at the start of each run, so a print step can never pick up the
        // output of an earlier execute on the same instance.
        settlementProcessingOutput = null
        var currentStep = Step.ONLINE_PROCESSING
        while (currentStep != Step.EXIT_FLOW) {
            currentStep = when (currentStep) {
                Step.ONLINE_PROCESSING -> performOnlineProcessingStep(acquirerIndex)
                Step.PRINT_RECEIPT -> performPrintReceiptStep(acquirerIndex)
                Step.CLEAR_PRE_AUTH_POLICY -> performClearPreAuthPolicy(acquirerIndex)
                // This branch never runs because the loop stops first. It is there only so the
                // when expression stays exhaustive.
                Step.EXIT_FLOW -> Step.EXIT_FLOW
            }
        }
        return MerchantFunctionOutput(MerchantFunctionWorkflowResult.FINISH)
    }

    private suspend fun performOnlineProcessingStep(acquirerIndex: Int): Step {
        val result = settlementProcessingStep.execute(SettlementProcessingInput(acquirerIndex = acquirerIndex))
        Logger.d("settlement result = $result")
        // When the step itself fails, both the receipt and the error screen are skipped, and the
        // flow goes straight to the pre-auth policy.
        if (!result.isSuccess()) return Step.CLEAR_PRE_AUTH_POLICY
        val output = result.toData()
        // The output is stored before its status is checked, but only the OK status leads to the
        // print step that reads it.
        settlementProcessingOutput = output
        return when (output.operationStatus) {
            OperationStatus.OK -> Step.PRINT_RECEIPT
            // NO_SUCH_OPERATION and NOT_OK are handled alike. The error screen gets both the
            // mapped error code and the host's raw code.
            OperationStatus.NO_SUCH_OPERATION, OperationStatus.NOT_OK -> {
                seafTransactionUiKit.showSeafErrorScreen(
                    errorCode = mapHostResponseToTransactionErrorCode(output.errorCode),
                    rawCode = output.errorCode
                )
                Step.CLEAR_PRE_AUTH_POLICY
            }
        }
    }

    private suspend fun performPrintReceiptStep(acquirerIndex: Int): Step {
        // The output is null only if this step is reached without an earlier online step. In that
        // case nothing is printed and the flow still moves on to the policy.
        val output = settlementProcessingOutput ?: return Step.CLEAR_PRE_AUTH_POLICY
        // The report is stamped with the host's own operation time and date, not the terminal
        // clock.
        val batchReportByHost = output.transactionList.convertToBatchReportByHost(
            settlementConfig = settlementConfig,
            selectedHostIndex = acquirerIndex,
            transactionTime = output.operationTime,
            transactionDate = output.operationDate
        )
        // An empty report list prints nothing, but the flow still goes on to clear the pre-auths.
        if (batchReportByHost.isNotEmpty()) {
            PrintHandler(
                merchantPrintKit = merchantPrintKit,
                transactionPrintKit = transactionPrintKit,
                hostIndex = acquirerIndex,
                appVersion = appVersion,
                releaseDate = releaseDate,
            ).startPrintSettlement(batchReportByHost = batchReportByHost)
        }
        return Step.CLEAR_PRE_AUTH_POLICY
    }

    private suspend fun performClearPreAuthPolicy(acquirerIndex: Int): Step {
        preAuthClearPolicyStep.execute(PreAuthClearPolicyInput(hostIndex = acquirerIndex))
        return Step.EXIT_FLOW
    }
}
