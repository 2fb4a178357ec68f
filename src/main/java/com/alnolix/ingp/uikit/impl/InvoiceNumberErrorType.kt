/*
 * Reasons an invoice number can be rejected, such as not found or already voided.
 */
package com.alnolix.ingp.uikit.impl

enum class InvoiceNumberErrorType {
    NOT_INVALID, ALREADY_VOIDED, TIP_ADJUST_MAX_NUMBER, NOT_ALLOW_TIP_ADJUST, NOT_FOUND
}
