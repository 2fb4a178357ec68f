package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.seafworkflow.paymentlauncher.steps.Step
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.AmountEntrySteps
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectAcquirerOutput
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectDownloadParamOutput
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectLauncherOption
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.io.CardDetectionInputData
import com.alnolix.seafworkflow.paymentlauncher.steps.preauthtransactionvalidation.PreAuthTransactionValidationInput
import com.alnolix.seafworkflow.paymentlauncher.steps.preauthtransactionvalidation.PreAuthTransactionValidationSteps
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionAcquirer
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.remote.RemoteMerchantSelect

/**
 * Holds the launcher state carried between steps. All lateinit steps must be assigned before the
 * first step runs, or access throws UninitializedPropertyAccessException.
 */
class PaymentLauncherWorkFlow {

    lateinit var amountEntrySteps: AmountEntrySteps
    lateinit var preAuthTransactionValidationSteps: PreAuthTransactionValidationSteps
    lateinit var remoteMerchantSelect: RemoteMerchantSelect
    private var paymentLauncherResult: PaymentLauncherResult? = null
    private var approveCodeEntryOutput: ApproveCodeEntryOutput? = null
    private var gratuityEntryOutput: GratuityEntryOutput? = null
    private var selectTransactionOutput: SelectTransactionOutput? = null
    private var cardDetectionInputData: CardDetectionInputData? = null

    /**
     * An error result, or one that is neither error nor success, ends the flow.
     */
    private suspend fun performAmountEntryStep(): Step {
        val amountEntryResult = amountEntrySteps.execute()

        return when {
            amountEntryResult.isError() -> {
                //Unsuccessful exit
                Step.END_FLOW
            }

            amountEntryResult.isSuccess() -> {

                val response = amountEntryResult.toData()

                return when (response.selectLauncherOption) {
                    SelectLauncherOption.SETTINGS -> {
                        preparePaymentSettingsStep()
                    }

                    SelectLauncherOption.PAYMENT -> {
                        // Throws ClassCastException if a PAYMENT response is not a
                        // SelectTransactionOutput. The stored output is what the pre-auth
                        // validation step reads later.
                        selectTransactionOutput = response as SelectTransactionOutput
                        // Skipped when no merchant was chosen; the next step is still computed.
                        selectTransactionOutput?.selectedMerchant?.let { selectedMerchant ->
                            // Re-select the chosen merchant before moving on
                            remoteMerchantSelect.reSelectMerchant(selectedMerchant.merchantId)
                        }
                        getNextStepFromAmountEntryOutput(response)
                    }

                    SelectLauncherOption.REMOTE_MERCHANT_SELECT -> {
                        (response as SelectAcquirerOutput).run {
                            // The merchant is re-selected before the result is recorded and the
                            // launcher exits.
                            remoteMerchantSelect.reSelectMerchant(selectedMerchant.merchantId)
                            paymentLauncherResult = PaymentLauncherResult(
                                selectLauncherOption = selectLauncherOption,
                                merchantId = selectedMerchant.merchantId,
                                acquirerId = selectedAcquirer.id,
                                selectedTxnApplication = selectedApplication
                            )
                            //Exiting the payment launcher with selected merchant, acquirer and application identifiers
                            Step.EXIT_PAYMENT_LAUNCHER
                        }
                    }

                    SelectLauncherOption.DL_TMS -> {

                        (response as SelectDownloadParamOutput).run {
                            // Only the chosen option is passed on; no merchant, acquirer or
                            // application ids are given here.
                            paymentLauncherResult = PaymentLauncherResult(
                                selectLauncherOption = selectLauncherOption,
                            )
                            //Exiting the payment launcher with selected option
                            Step.EXIT_PAYMENT_LAUNCHER
                        }

                    }
                }
            }

            else -> {
                //exit
                Step.END_FLOW
            }
        }
    }

    private suspend fun performPreAuthTransactionValidationStep(): Step {
        // Without a prior PAYMENT selection there is nothing to validate, so the flow ends.
        val selectTxnOutput = selectTransactionOutput ?: return Step.END_FLOW
        val preAuthTransactionValidationInput =
            PreAuthTransactionValidationInput(
                selectedCurrencyCode = selectTxnOutput.selectedCurrencyCode
            )
        val preAuthTransactionValidationResult = preAuthTransactionValidationSteps.execute(
            preAuthTransactionValidationInput
        )
        Logger.d("preAuthTransactionValidationResult: $preAuthTransactionValidationResult")
        return when {
            preAuthTransactionValidationResult.isSuccess() -> {
                val preAuthTransactionValidationOutput =
                    preAuthTransactionValidationResult.toData()
                // Throws ClassCastException if validation returns any other output type.
                approveCodeEntryOutput =
                    preAuthTransactionValidationOutput as ApproveCodeEntryOutput
                // Null when no gratuity output is held; it is passed on to the total calculation
                // as null.
                val gratuityAmount = gratuityEntryOutput?.gratuityAmount
                val totalAmount = calculateTotalAmount(
                    selectTxnOutput.enteredAmount,
                    gratuityAmount
                )

                val availableMethods =
                    cardDetectionSteps.stepConfig.availableMethods
                // Each acquirer config becomes a CardDetectionAcquirer built from its index as an
                // Int and its label, in the same order.
                val selectedAcquirerConfigList =
                    selectTxnOutput.acquirerAcquirerConfigList
                // Map
                val cardDetectionAcquirerList = selectedAcquirerConfigList.map { acquirer ->
                    CardDetectionAcquirer(acquirer.index.toInt(), acquirer.label)
                }
                val selectedTxnType = selectTxnOutput.selectedTxnType
                // Kept in a field so the card detection step can read the total amount, methods
                // and acquirers.
                cardDetectionInputData = CardDetectionInputData(
                    amount = totalAmount,
                    availableMethods = availableMethods,
                    acquirerConfigList = cardDetectionAcquirerList,
                    selectedTxnType = selectedTxnType
                )
                // Now we are ready to card read.
                Step.CARD_DETECTION
            }

            else -> Step.END_FLOW
        }

    }
}
