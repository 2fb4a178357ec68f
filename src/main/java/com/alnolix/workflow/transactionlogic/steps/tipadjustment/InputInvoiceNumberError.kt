/*
 * Reasons an entered invoice number is rejected for tip adjustment, plus NONE.
 */
package com.alnolix.workflow.transactionlogic.steps.tipadjustment

enum class InputInvoiceNumberError {
    INVALID,
    ALREADY_VOIDED,
    NOT_FOUND,
    TIP_ADJUST_MAX_NUMBER,
    NOT_ALLOW_TIP_ADJUST,
    NONE
}
