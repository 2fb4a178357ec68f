package com.alnolix.workflow.paymentlauncher.steps.complete

import com.alnolix.workflow.paymentlauncher.PaymentLauncherResult
import com.alnolix.workflow.paymentlauncher.PaymentLauncherWorkFlow

/**
 * Result of the [CompleteStep]
 */
data class CompleteOutput(

    /**
     * Next payment launcher work flow step to execute
     */
    val nextStep: PaymentLauncherWorkFlow.Step,

    /**
     * Result of the entire payment launching work flow, may be null
     */
    val paymentLauncherResult: PaymentLauncherResult?
)
