package com.alnolix.seafworkflow.paymentlauncher

import android.content.Context
import com.alnolix.config.TerminalConfig
import com.alnolix.seafworkflow.paymentlauncher.steps.Step
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryInput
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuitySteps
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingInput
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingSteps
import com.alnolix.workflow.types.GratuityType

internal class PaymentLauncherWorkFlow(
    context: Context,
    safWorkFlow: SAFWorkFlow
)  {


    // input data
    private var gratuityEntryInput: GratuityEntryInput? = null
    private var paymentSettingInput: PaymentSettingInput? = null

    // select txn step output data
    private var selectTransactionOutput: SelectTransactionOutput? = null

    // gratuity entry step output data
    private var gratuityEntryOutput: GratuityEntryOutput? = null

    private var gratuitySteps: GratuitySteps = GratuitySteps(context)
    fun getGratuitySteps(): GratuitySteps = gratuitySteps

    private var paymentSettingSteps: PaymentSettingSteps = PaymentSettingSteps(context, safWorkFlow)
    fun getPaymentSettingSteps(): PaymentSettingSteps = paymentSettingSteps

    private suspend fun performGratuityStep(): Step {
        // Without a transaction selection there is nothing to pay, so the flow ends.
        val selectTxnOutput = selectTransactionOutput ?: return Step.END_FLOW
        // The tip prompt runs only when a gratuity type is set and tips are prompted and printed;
        // otherwise the flow goes straight to card detection.
        return if (selectTxnOutput.gratuityType != GratuityType.NONE && selectTxnOutput.tipProcessingMode == TerminalConfig.TipProcessingMode.PROMPTED_PRINTED) {
            val inputData = GratuityEntryInput(selectTxnOutput.gratuityType,
                    selectTxnOutput.maxAmount, selectTxnOutput.enteredAmount)
            gratuityEntryInput = inputData
            inputData.run {
                val result: Result<GratuityEntryOutput> = getGratuitySteps().execute(this)
                if (result.isSuccess()) {
                    val output = result.toData()
                    // The output is kept even when the step is cancelled or backed out of.
                    gratuityEntryOutput = output
                    // Cancel is checked before back, so an output flagged as both ends the flow
                    // rather than returning to amount entry.
                    if (output.isStepCancel())
                        Step.END_FLOW
                    else if (output.isStepBack())
                        Step.AMOUNT_ENTRY
                    else
                        prepareCardDetectionStep(selectTxnOutput)
                } else {
                    // A failed gratuity step ends the flow.
                    Step.END_FLOW
                }
            }
        } else {
            prepareCardDetectionStep(selectTxnOutput)
        }
    }

    // Payment settings always lead back to amount entry, whether or not they ran.
    private suspend fun performPaymentSettingStep(): Step {
        // A null input skips the settings steps, and their result is discarded.
        paymentSettingInput?.let { getPaymentSettingSteps().execute(it) }
        return Step.AMOUNT_ENTRY
    }

}
