/*
 * Translates each step of the library's payment launcher workflow into the external Step enum
 * through one exhaustive when, so callers outside the library see only external steps.
 */
@file:JvmName("StepKt")

package com.alnolix.seafworkflow.paymentlauncher.steps

import com.alnolix.workflow.paymentlauncher.PaymentLauncherWorkFlow

/**
 * Convert a library internal step to external representation.
 *
 * @property toSeafStep Internal workflow step to external workflow step.
 */
fun PaymentLauncherWorkFlow.Step.toSeafStep(): Step {
    // The when is used as an expression with no else branch, so a new library step fails
    // compilation here until it is given a mapping.
    return when (this) {
        PaymentLauncherWorkFlow.Step.AMOUNT_ENTRY -> Step.AMOUNT_ENTRY
        PaymentLauncherWorkFlow.Step.PAYMENT_SETTING -> Step.PAYMENT_SETTING
        // This is the only pair whose names differ: approve code entry appears externally as
        // pre-authorization transaction validation.
        PaymentLauncherWorkFlow.Step.APPROVE_CODE_ENTRY -> Step.PRE_AUTH_TXN_VALIDATION
        PaymentLauncherWorkFlow.Step.GRATUITY -> Step.GRATUITY
        PaymentLauncherWorkFlow.Step.CARD_DETECTION -> Step.CARD_DETECTION
        PaymentLauncherWorkFlow.Step.CARD_CAPTURE -> Step.CARD_CAPTURE
        PaymentLauncherWorkFlow.Step.START_TRANSACTION -> Step.START_TRANSACTION
        PaymentLauncherWorkFlow.Step.SELECT_APPLICATION -> Step.SELECT_APPLICATION
        PaymentLauncherWorkFlow.Step.ENTER_PASSWORD -> Step.ENTER_PASSWORD
        PaymentLauncherWorkFlow.Step.COMPLETED -> Step.COMPLETED
        PaymentLauncherWorkFlow.Step.END_FLOW -> Step.END_FLOW
        PaymentLauncherWorkFlow.Step.EXIT_PAYMENT_LAUNCHER -> Step.EXIT_PAYMENT_LAUNCHER
        PaymentLauncherWorkFlow.Step.TIP_ADJUSTMENT -> Step.TIP_ADJUSTMENT
        PaymentLauncherWorkFlow.Step.RE_SELECT_AID -> Step.RE_SELECT_AID
    }
}
