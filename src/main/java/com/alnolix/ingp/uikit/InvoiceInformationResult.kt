/*
 * Defaults selectedInvoiceIndex to INVALID_INDEX when the creator supplies no selection.
 */
package com.alnolix.ingp.uikit

data class InvoiceInformationResult(
    val uiAction: UiAction,
    val selectedInvoiceIndex: Int = INVALID_INDEX
)
