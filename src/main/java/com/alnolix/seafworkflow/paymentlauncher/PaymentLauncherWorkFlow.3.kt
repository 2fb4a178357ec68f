package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.seafworkflow.paymentlauncher.steps.Step
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result

class PaymentLauncherWorkFlow {

    /**
     * Never reset here, so a later execute call can return a result stored by an earlier run.
     */
    private var paymentLauncherResult: PaymentLauncherResult? = null

    // Runs the payment steps one after another until a step returns no next step,
    // then builds the final result.
    private suspend fun execute(startStep: Step?): Result<PaymentLauncherResult> {
        var state: Step? = startStep
        while (state != null) {
            Logger.d("State = $state")
            // Null from a handler is the only way out.
            state = when (state) {
                Step.END_FLOW -> {
                    performEndFlow()
                }
                Step.GRATUITY -> {
                    performGratuityStep()
                }
                Step.AMOUNT_ENTRY -> {
                    performAmountEntryStep()
                }
                Step.PASSWORD_ENTRY -> {
                    performPasswordEntryStep()
                }
                Step.SELECT_APPLICATION -> performSelectApplicationStep()
                Step.PAYMENT_SETTING -> {
                    performPaymentSettingStep()
                }
                Step.ENTER_ECO_NET_NUMBER -> {
                    performEnterEcoNetNumber()
                }
                Step.PRE_AUTH_TRANSACTION_VALIDATION -> {
                    performPreAuthTransactionValidationStep()
                }
                Step.CARD_DETECTION -> {
                    performCardDetectionStep()
                }
                Step.EXPIRE_DATE_VALIDATION -> {
                    performExpireDateValidationStep()
                }
                Step.RE_SELECT_AID -> {
                    performReSelectAid()
                }
                Step.CARD_CAPTURE -> {
                    performCardCaptureStep()
                }
                Step.START_TRANSACTION -> {
                    performStartTransactionStep()
                }
                Step.COMPLETE ->
                    performCompleteStep()
                else -> {
                    // Any Step value not listed here ends the loop at once, so a new value needs
                    // its own branch or the flow stops there.
                    null
                }
            }
        }
        // Steps return only the next step, so the result is read from paymentLauncherResult; if no
        // step stored one, this yields Result.Error.
        return paymentLauncherResult?.let { result ->
            Result.Success(result)
        } ?: Result.Error()
    }
}
