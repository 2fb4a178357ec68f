/*
 * Bundles optional transaction details, each defaulting to null, in a data class that declares
 * Serializable.
 */
package com.alnolix.ingp.uikit

import com.alnolix.ingp.types.Amount
import java.io.Serializable
import java.util.Date

data class TransactionInfo(
        val transactionType: String? = null,
        val cardNumber: String? = null,
        val amount: Amount? = null,
        val tip: Amount? = null,
        val invoiceNumber: String? = null,
        val approveCode: String? = null,
        val dateTime: Date? = null
): Serializable
