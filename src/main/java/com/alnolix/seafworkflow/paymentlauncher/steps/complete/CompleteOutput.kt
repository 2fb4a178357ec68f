package com.alnolix.seafworkflow.paymentlauncher.steps.complete

import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherResult
import com.alnolix.workflow.paymentlauncher.PaymentLauncherWorkFlow

/**
 * Complete output
 */
data class CompleteOutput(
    val nextStep: PaymentLauncherWorkFlow.Step,
    val paymentLauncherResult: PaymentLauncherResult?
)
