/*
 * Runs a merchant function launch as a fixed chain: choose a function category, choose an
 * operation in it for the acquirer, then check the merchant password unless the operation is
 * working key download. Each step's result is checked before the next step runs. Any error, an
 * empty operation name or a failed password ends the flow at once with CANCEL. On success it
 * returns FINISH with the chosen operation name.
 */
package com.alnolix.seafworkflow.merchantlauncher

import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.PasswordEntrySteps
import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.io.PasswordEntryInputData
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.io.MerchantOperationType
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result
import com.alnolix.workflow.merchantlauncher.MerchantLauncherStatus
import com.alnolix.workflow.merchantlauncher.io.MerchantLauncherInput
import com.alnolix.workflow.merchantlauncher.io.MerchantLauncherOutput
import com.alnolix.workflow.merchantlauncher.steps.selectfunction.FunctionSelectStep
import com.alnolix.workflow.merchantlauncher.steps.selectoperation.OperationSelectionStep
import com.alnolix.workflow.merchantlauncher.steps.selectoperation.io.OperationSelectInput

/**
 * Holds only the three injected steps, so nothing carries over from one execute call to the next.
 */
internal class MerchantLauncherWorkflow(
    private val functionSelectStep: FunctionSelectStep,
    private val operationSelectionStep: OperationSelectionStep,
    private val passwordEntrySteps: PasswordEntrySteps,
) {
    suspend fun execute(input: MerchantLauncherInput): MerchantLauncherOutput {
        Logger.d("Start Function Launcher Workflow")
        val resultCategorySelect = functionSelectStep.execute()
        Logger.d("Function selected: $resultCategorySelect")

        if (resultCategorySelect.isError()) {
            return getFlowResultWithError(MerchantLauncherStatus.CANCEL)
        }

        // toData throws ClassCastException on an error result, so it is only reached after the
        // error check.
        val selectOperationInputData = OperationSelectInput(input.acquirerIndex,
            resultCategorySelect.toData().operationTypeSelected)
        // The operation list is chosen from the acquirer index and the category picked by the
        // previous step.
        val operationSelectResult = operationSelectionStep.execute(selectOperationInputData)
        Logger.d("Select Operation Result: $operationSelectResult")

        if (operationSelectResult.isError()) {
            return getFlowResultWithError(MerchantLauncherStatus.CANCEL)
        }

        val operationSelectedNameOutput = operationSelectResult.toData()
        // An empty name passes the error check above, yet it still cancels the flow, since the
        // name is needed for password entry and for the output.
        if (operationSelectedNameOutput.isEmpty()) {
            Logger.e("Operation from Select Operation process is invalid: $operationSelectedNameOutput.")
            return getFlowResultWithError(MerchantLauncherStatus.CANCEL)
        }

        // Working key download needs no password entry
        val isInputPasswordSuccess = if (operationSelectedNameOutput == MerchantOperationType.WORKING_KEY_DOWNLOAD.value) true
        else performPasswordEntryStep(input.merchantId, operationSelectedNameOutput)
        // For example, choosing working key download sets this to true, so the flow returns FINISH
        // without ever calling the password step.
        if (!isInputPasswordSuccess) {
            return getFlowResultWithError(MerchantLauncherStatus.CANCEL)
        }

        return MerchantLauncherOutput(
            MerchantLauncherStatus.FINISH,
            operationSelectedNameOutput,
        )
    }

    /**
     * Only the status is set here, so a cancelled flow reports no operation name.
     */
    private fun getFlowResultWithError(errorResult: MerchantLauncherStatus): MerchantLauncherOutput {
        return MerchantLauncherOutput(errorResult)
    }

    /**
     * The operation name is sent as merchantType, and only a successful Result counts as a correct
     * password.
     */
    private suspend fun performPasswordEntryStep(
        merchantId: Int,
        operationType: String,
    ): Boolean {
        val data = PasswordEntryInputData(
            merchantId = merchantId,
            merchantType = operationType,
        )
        val outputData: Result<*> = passwordEntrySteps.execute(data)
        Logger.d("Password Entry Output: $outputData")
        return outputData.isSuccess()
    }

}
