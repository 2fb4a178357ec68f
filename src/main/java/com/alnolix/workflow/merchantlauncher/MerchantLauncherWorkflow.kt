/*
 * Runs the merchant launcher flow as three steps in a fixed order: pick a function, pick an
 * operation for that function, then check a password for the merchant and that operation. The
 * first failure, or an empty operation name, returns CANCEL with no name, and only full success
 * returns FINISH with the chosen operation name.
 */
package com.alnolix.workflow.merchantlauncher

import com.alnolix.workflow.Result
import com.alnolix.workflow.merchantlauncher.io.MerchantLauncherInput
import com.alnolix.workflow.merchantlauncher.io.MerchantLauncherOutput
import com.alnolix.workflow.merchantlauncher.steps.selectfunction.FunctionSelectStep
import com.alnolix.workflow.merchantlauncher.steps.selectfunction.io.FunctionSelectOutput
import com.alnolix.workflow.merchantlauncher.steps.selectoperation.OperationSelectionStep
import com.alnolix.workflow.merchantlauncher.steps.selectoperation.io.OperationSelectInput
import com.alnolix.workflow.paymentlauncher.steps.passwordentry.PasswordEntrySteps
import com.alnolix.workflow.paymentlauncher.steps.passwordentry.io.PasswordEntryInputData
import com.alnolix.workflow.types.Logger

class MerchantLauncherWorkflow(
    private val functionSelectStep: FunctionSelectStep,
    private val operationSelectionStep: OperationSelectionStep,
    private val passwordEntrySteps: PasswordEntrySteps,
) {

    /**
     * Each step feeds the next: the function result feeds the operation step, and the operation
     * name feeds the password step, so the order cannot change.
     */
    suspend fun execute(input: MerchantLauncherInput): MerchantLauncherOutput {
        Logger.d("Start Function Launcher Workflow")

        val functionSelected = functionSelectStep.execute()
        Logger.d("Function selected: $functionSelected")
        // An error here returns before toData() is read, so the operation step never runs.
        if (functionSelected.isError) {
            return getFlowResultWithError(errorResult = MerchantLauncherStatus.CANCEL)
        }

        // Combines the caller's acquirer index with the operation type chosen in the function
        // step.
        val selectOperationResult = operationSelectionStep.execute(
            OperationSelectInput(
                acquirerIndex = input.acquirerIndex,
                operationType = functionSelected.toData().operationTypeSelected,
            ),
        )
        Logger.d("Select Operation Result: $selectOperationResult")
        if (selectOperationResult.isError) {
            return getFlowResultWithError(errorResult = MerchantLauncherStatus.CANCEL)
        }

        val operationSelectedNameOutput = selectOperationResult.toData()
        // An empty name counts as a failure even though the step reported no error.
        if (operationSelectedNameOutput.isEmpty()) {
            Logger.e("Operation from Select Operation process is invalid: $operationSelectedNameOutput.")
            return getFlowResultWithError(errorResult = MerchantLauncherStatus.CANCEL)
        }

        val merchantId = input.merchantId
        val isInputPasswordSuccess =
            performPasswordEntryStep(merchantId, operationSelectedNameOutput)
        // Any password result other than success ends the flow as a cancel.
        if (!isInputPasswordSuccess) {
            return getFlowResultWithError(errorResult = MerchantLauncherStatus.CANCEL)
        }

        return MerchantLauncherOutput(
            merchantStatus = MerchantLauncherStatus.FINISH,
            operationSelectedName = operationSelectedNameOutput,
        )
    }

    /**
     * Builds a failure output, leaving operationSelectedName at its null default.
     */
    private fun getFlowResultWithError(errorResult: MerchantLauncherStatus): MerchantLauncherOutput {
        return MerchantLauncherOutput(
            merchantStatus = errorResult,
        )
    }

    /**
     * Passes the selected operation name as the merchant type and reduces the step's output to its
     * success flag.
     */
    private suspend fun performPasswordEntryStep(
        merchantId: Int,
        operationType: String,
    ): Boolean {
        val data = PasswordEntryInputData(
            merchantId = merchantId,
            merchantType = operationType,
        )
        val outputData = passwordEntrySteps.execute(data)
        Logger.d("Password Entry Output: $outputData")
        return outputData.isSuccess
    }
}
