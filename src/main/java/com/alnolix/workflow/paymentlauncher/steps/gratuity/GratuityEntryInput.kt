package com.alnolix.workflow.paymentlauncher.steps.gratuity

import com.alnolix.ingp.types.Amount
import com.alnolix.workflow.types.GratuityType

/**
 * The cap is a plain Long, while the original amount is an Amount.
 */
data class GratuityEntryInput(
        // Gratuity type
        val gratuityType: GratuityType,
        // Maximum allowed gratuity amount
        val maximumAmount: Long,
        // Original amount
        val originalAmount: Amount
)
