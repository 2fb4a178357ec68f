package com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment

/** Why an invoice number typed for a tip adjustment is refused (NONE: no error shown). */
enum class InputInvoiceNumberError {
    INVALID,
    NOT_FOUND,
    TIP_ADJUST_MAX_NUMBER,
    NOT_ALLOW_TIP_ADJUST,
    NONE
}
