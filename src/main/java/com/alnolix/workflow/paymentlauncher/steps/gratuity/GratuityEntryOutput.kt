/*
 * Carries a gratuity entry step's result: either an amount, or a back or cancel request.
 */
package com.alnolix.workflow.paymentlauncher.steps.gratuity

import com.alnolix.ingp.types.Amount

/**
 * By default the amount is null and both flags are false.
 */
data class GratuityEntryOutput(
        val gratuityAmount: Amount? = null,
        val isStepBack: Boolean = false,
        val isStepCancel: Boolean = false
)
