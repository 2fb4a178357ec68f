/*
 * Holds display strings for one invoice; transaction type, tip and total may be null.
 */
package com.alnolix.ingp.uikit.impl.view.models

data class InvoiceInfoDetail(
    val transactionType: String?,
    val cardNumber: String,
    val amount: String,
    val tip: String?,
    val totalAmount: String?,
    val approveCode: String
)
