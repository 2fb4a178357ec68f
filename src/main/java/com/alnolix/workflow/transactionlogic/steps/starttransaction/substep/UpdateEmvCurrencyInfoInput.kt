/*
 * Carries the selected AID and optional currency code and exponent.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

data class UpdateEmvCurrencyInfoInput(
    val selectedAid: String,
    val currencyCodeNumeric: Long?,
    val currencyExponent: Long?
)
