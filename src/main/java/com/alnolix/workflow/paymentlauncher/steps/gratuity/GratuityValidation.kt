package com.alnolix.workflow.paymentlauncher.steps.gratuity

import com.alnolix.ingp.types.Amount

/**
 * Verify gratuity is matched with rules
 *
 * @param gratuityAmount gratuity amount
 * @param maxVarianceGratuityPercentage maximum gratuity as a percentage of the original amount
 * @param originalAmount original amount
 * @param maximumAmount maximum total amount
 */
internal fun isGratuityAmountValid(
    gratuityAmount: Amount,
    maxVarianceGratuityPercentage: Int,
    originalAmount: Amount,
    maximumAmount: Long
) =
    (gratuityAmount.value <= originalAmount.value * maxVarianceGratuityPercentage / 100)
            && (gratuityAmount.value + originalAmount.value <= maximumAmount)
