package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

/**
 * Exhaustive list of errors that can arise in the ConsumerDeviceCVM step in the EMV workflow
 */
enum class ConsumerDeviceCVMError {
    CVM_INVALID,
    CDCVM_BYPASSED,
    CARD_NOT_SUPPORTED,
    NO_APP
}
