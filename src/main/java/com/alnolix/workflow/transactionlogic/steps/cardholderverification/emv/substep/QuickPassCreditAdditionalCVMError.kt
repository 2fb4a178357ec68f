/*
 * Single error, reported by its ordinal, when the QuickPass bypass check fails.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

enum class QuickPassCreditAdditionalCVMError {
    BYPASS_QPS_ADDITIONAL_CVM
}
