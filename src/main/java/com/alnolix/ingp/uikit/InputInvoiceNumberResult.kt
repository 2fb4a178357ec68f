/*
 * Pairs the user's action with the invoice number they entered.
 */
package com.alnolix.ingp.uikit

data class InputInvoiceNumberResult(
    val uiAction: UiAction,
    val invoiceNumber: String
)
