/*
 * Routes a merchant-function request to one of seven injected sub-workflows, chosen by the
 * request's operation name. The operation name is compared with the value of each
 * MerchantOperationType entry. The selected acquirer index is forwarded unchanged, and the chosen
 * workflow's output is returned as is. An unrecognised name returns an UNSUPPORTED_OPERATION
 * output without running any workflow. Both input and output are logged around the dispatch.
 */
package com.alnolix.seafworkflow.transactionlogic.merchantfunction

import com.alnolix.seafworkflow.transactionlogic.merchantfunction.clearreversal.ClearReversalWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.io.MerchantOperationType
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.manualreversal.ManualReversalWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.report.ReportWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.settlement.SettlementWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.viewall.ViewAllWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.workingkeydownload.WorkingKeyDownloadWorkflow
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.transactionlogic.merchantfunction.clearbatch.ClearBatchWorkFlow
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionInput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionOutput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionWorkflowResult

/**
 * Holds one workflow per supported operation, all given through the constructor, and keeps no
 * other state, so one instance can serve repeated calls.
 */
class MerchantFunctionWorkflow(
    private val viewAllWorkflow: ViewAllWorkflow,
    private val clearBatchWorkFlow: ClearBatchWorkFlow,
    private val manualReversalWorkflow: ManualReversalWorkflow,
    private val clearReversalWorkflow: ClearReversalWorkflow,
    private val settlementWorkflow: SettlementWorkflow,
    private val reportWorkflow: ReportWorkflow,
    private val workingKeyDownloadWorkflow: WorkingKeyDownloadWorkflow
) {
    /**
     * Suspends while the selected workflow runs, so it must be called from a coroutine; it logs
     * the input, dispatches, then logs and returns the result.
     */
    suspend fun execute(merchantFunctionInput: MerchantFunctionInput): MerchantFunctionOutput {
        Logger.d("Start Merchant Function workflow.\nInput data: $merchantFunctionInput")
        // Branches are tested in order with string equality, so the first matching value wins. For
        // example, a name equal to MerchantOperationType.SETTLEMENT.value with index 2 calls
        // settlementWorkflow.execute(2), and any other string falls through to
        // UNSUPPORTED_OPERATION.
        val workflowResult = when (merchantFunctionInput.operationName) {
            MerchantOperationType.VIEW_ALL.value -> performViewAllWorkflow(merchantFunctionInput.selectedAcquirerIndex)
            MerchantOperationType.CLEAR_BATCH.value -> performClearBatchWorkflow(merchantFunctionInput.selectedAcquirerIndex)
            MerchantOperationType.MANUAL_REVERSAL.value -> performManualReversalWorkflow(
                merchantFunctionInput.selectedAcquirerIndex
            )
            MerchantOperationType.CLEAR_REVERSAL.value -> performClearReversalWorkflow(
                merchantFunctionInput.selectedAcquirerIndex
            )
            MerchantOperationType.SETTLEMENT.value -> performSettlementWorkflow(merchantFunctionInput.selectedAcquirerIndex)
            MerchantOperationType.REPORT.value -> performReportWorkflow(merchantFunctionInput.selectedAcquirerIndex)
            MerchantOperationType.WORKING_KEY_DOWNLOAD.value -> performWorkingKeyDownloadWorkflow(
                merchantFunctionInput.selectedAcquirerIndex
            )
            else -> MerchantFunctionOutput(MerchantFunctionWorkflowResult.UNSUPPORTED_OPERATION)
        }
        // Logged for every path, including the unsupported case, so each call produces one start
        // and one end entry.
        Logger.d("End Merchant function workflow.\nOutput data: $workflowResult")
        return workflowResult
    }

    /**
     * Each perform helper passes the acquirer index straight through with no range or sign check,
     * so any bounds handling is left to the called workflow.
     */
    private suspend fun performViewAllWorkflow(acquirerIndex: Int): MerchantFunctionOutput {
        return viewAllWorkflow.execute(acquirerIndex)
    }

    private suspend fun performClearBatchWorkflow(acquirerIndex: Int): MerchantFunctionOutput {
        return clearBatchWorkFlow.execute(acquirerIndex)
    }

    private suspend fun performManualReversalWorkflow(acquirerIndex: Int): MerchantFunctionOutput {
        return manualReversalWorkflow.execute(acquirerIndex)
    }

    private suspend fun performClearReversalWorkflow(acquirerIndex: Int): MerchantFunctionOutput {
        return clearReversalWorkflow.execute(acquirerIndex)
    }

    private suspend fun performSettlementWorkflow(acquirerIndex: Int): MerchantFunctionOutput {
        return settlementWorkflow.execute(acquirerIndex)
    }

    private suspend fun performReportWorkflow(acquirerIndex: Int): MerchantFunctionOutput {
        return reportWorkflow.execute(acquirerIndex)
    }

    private suspend fun performWorkingKeyDownloadWorkflow(acquirerIndex: Int): MerchantFunctionOutput {
        return workingKeyDownloadWorkflow.execute(acquirerIndex)
    }
}
