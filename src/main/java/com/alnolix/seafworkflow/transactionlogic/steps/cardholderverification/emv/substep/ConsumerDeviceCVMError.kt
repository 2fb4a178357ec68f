package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep

/** Errors of the consumer device CVM step; the ordinal is the error code. */
enum class ConsumerDeviceCVMError {
    CVM_INVALID,
    CDCVM_BYPASSED,
    NO_APP
}
