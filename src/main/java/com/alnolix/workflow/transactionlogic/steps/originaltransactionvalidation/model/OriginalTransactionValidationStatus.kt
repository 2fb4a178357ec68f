/*
 * Enumerates eight original transaction validation results; reordering the constants changes their
 * ordinal values.
 */
package com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.model

/**
 * Original transaction validation status.
 */
enum class OriginalTransactionValidationStatus {
    SUCCESS,
    TRANSACTION_NOT_FOUND,
    AID_MISMATCHED,
    TRANSACTION_VOIDED,
    TRANSACTION_NOT_ALLOWED_VOID,
    INVALID_INPUT_DATA,
    TIME_OUT,
    CANCEL
}
