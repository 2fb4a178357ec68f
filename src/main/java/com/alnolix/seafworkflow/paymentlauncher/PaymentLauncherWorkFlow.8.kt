package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.seafworkflow.paymentlauncher.steps.Step
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.CardDetectionSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation.ExpireDateValidationInput
import com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation.ExpireDateValidationStep
import com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation.PaymentExpireDateErrorAction
import com.alnolix.workflow.paymentlauncher.steps.carddetection.CardDetectionError
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod

class PaymentLauncherWorkFlow(
    val cardDetectionSteps: CardDetectionSteps,
    val expireDateValidationStep: ExpireDateValidationStep,
    ) {

    /**
     * While this is null, the expiry validation step ends the flow.
     */
    private var expireDateValidationInput: ExpireDateValidationInput? = null

    // Tells whether this detection method still fits the entry mode the card detection error asks for.
    private fun DetectionMethod.isEntryModeSupported(cardDetectionError: CardDetectionError): Boolean {
        return when (cardDetectionError) {
            CardDetectionError.IS_MAGNETIC_STRIPE -> this != DetectionMethod.MAGSTRIPE
            CardDetectionError.NOT_AN_CONTACTLESS_OR_ICC_CARD -> !setOf(DetectionMethod.CONTACTLESS, DetectionMethod.CHIP, DetectionMethod.DEVICE).contains(this)
            // CONTACTLESS and DEVICE give false here, and every other method gives true.
            CardDetectionError.NOT_A_CONTACTLESS_CARD -> !setOf(DetectionMethod.CONTACTLESS, DetectionMethod.DEVICE).contains(this)
            else -> true
        }
    }

    private suspend fun performExpireDateValidationStep(): Step {
        if (expireDateValidationInput == null) {
            return Step.END_FLOW
        }
        val result = expireDateValidationStep.execute(expireDateValidationInput!!)
        return if (result.isError()) {
            // The error code carries the ordinal of the action to take.
            when (result.toError().errorCode) {
                // Only RETRY goes back to card detection, and it closes the provider first. Any
                // other action code ends the flow.
                PaymentExpireDateErrorAction.RETRY.ordinal -> {
                    remoteSdeProvider.closeProvider()
                    Step.CARD_DETECTION
                }
                else -> Step.END_FLOW
            }
        } else {
            Step.SELECT_APPLICATION
        }
    }


    private suspend fun performReSelectAid(): Step {
        // The provider is opened before the card is searched again, which pairs with the close
        // done on a RETRY.
        remoteSdeProvider.openProvider()
        val result = cardDetectionSteps.executeResearchCard()
        // If the card search fails, the flow ends without card capture.
        if (result.isError()) {
            return Step.END_FLOW
        }
        return performCardCaptureStep()
    }

}
