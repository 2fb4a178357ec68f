package com.alnolix.workflow.transactionlogic.merchantfunction

import com.alnolix.config.MerchantOperationType
import com.alnolix.workflow.transactionlogic.merchantfunction.clearbatch.ClearBatchWorkFlow
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionInput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionOutput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionWorkflowResult
import com.alnolix.workflow.transactionlogic.merchantfunction.settlement.SettlementWorkflow
import com.alnolix.workflow.transactionlogic.merchantfunction.viewall.ViewAllWorkflow
import com.alnolix.workflow.types.Logger

/**
 * The workflow for processing of merchant function.
 *
 * @property viewAllWorkflow [ViewAllWorkflow]
 * @property clearBatchWorkFlow [ClearBatchWorkFlow]
 * @property settlementWorkflow [SettlementWorkflow]
 */
class MerchantFunctionWorkflow(
    private val viewAllWorkflow: ViewAllWorkflow,
    private val clearBatchWorkFlow: ClearBatchWorkFlow,
    private val settlementWorkflow: SettlementWorkflow,
) {

    /**
     * Execute merchant function depending on received input data.
     * @param merchantFunctionInput input data.
     * @return [MerchantFunctionOutput] containing merchant function execution result.
     */
    suspend fun execute(merchantFunctionInput: MerchantFunctionInput): MerchantFunctionOutput {
        // The whole input is logged through its string form.
        Logger.d("Start Merchant Function workflow.\nInput data: $merchantFunctionInput")
        // The operation name must exactly match a MerchantOperationType value string. Any other
        // name returns UNSUPPORTED_OPERATION without starting a sub-workflow.
        val workflowResult: MerchantFunctionOutput = when (merchantFunctionInput.operationName) {
            // The selected acquirer index is passed on unchanged and is not range-checked here.
            // Each sub-workflow gets the same index.
            MerchantOperationType.VIEW_ALL.value ->
                performViewAllWorkflow(merchantFunctionInput.selectedAcquirerIndex)
            MerchantOperationType.CLEAR_BATCH.value ->
                performClearBatchWorkflow(merchantFunctionInput.selectedAcquirerIndex)
            MerchantOperationType.SETTLEMENT.value ->
                performSettlementWorkflow(merchantFunctionInput.selectedAcquirerIndex)
            else -> MerchantFunctionOutput(MerchantFunctionWorkflowResult.UNSUPPORTED_OPERATION)
        }

        // This log line runs for unsupported operations too. It is skipped if a sub-workflow
        // throws, because the exception leaves execute before this point.
        Logger.d("End Merchant function workflow.\nOutput data: $workflowResult")
        return workflowResult
    }

    /**
     * Executes view all workflow with suspend and returns a result object.
     * @return [MerchantFunctionOutput] containing view all execution result.
     */
    internal suspend fun performViewAllWorkflow(acquirerIndex: Int): MerchantFunctionOutput {
        // The sub-workflow's output is returned as is, without mapping or wrapping.
        return viewAllWorkflow.execute(acquirerIndex)
    }

    /**
     * Executes clear batch workflow with suspend and returns a result object.
     * @return [MerchantFunctionOutput] containing clear batch execution result.
     */
    internal suspend fun performClearBatchWorkflow(acquirerIndex: Int): MerchantFunctionOutput {
        return clearBatchWorkFlow.execute(acquirerIndex)
    }

    /**
     * Executes settlement workflow with suspend and returns a result object.
     * @return [MerchantFunctionOutput] containing settlement execution result.
     */
    internal suspend fun performSettlementWorkflow(acquirerIndex: Int): MerchantFunctionOutput {
        return settlementWorkflow.execute(acquirerIndex)
    }
}
