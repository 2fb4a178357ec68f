/*
 * Pairs a UiAction with a selected invoice index, which defaults to -1 when omitted.
 */
package com.alnolix.seaf.uikit.type

data class InvoiceInformationResult(
    val uiAction: UiAction,
    val selectedInvoiceIndex: Int = -1
)
