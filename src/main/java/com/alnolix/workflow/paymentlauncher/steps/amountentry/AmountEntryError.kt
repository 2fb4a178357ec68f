package com.alnolix.workflow.paymentlauncher.steps.amountentry

/**
 * An enum of possible errors inside
 * [AmountEntryStepError]
 */
enum class AmountEntryError(val value: Int) {
    /**
     * Codes come from value, not ordinal, so reordering entries keeps them stable.
     */
    VALUE_NULLABLE(0)
}
