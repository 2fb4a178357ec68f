/*
 * Carries the selected currency code, as an Int, into the pre-auth transaction validation step.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.preauthtransactionvalidation

data class PreAuthTransactionValidationInput(
    val selectedCurrencyCode: Int
)
