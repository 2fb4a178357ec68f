/*
 * Holds one transaction's receipt string with its type, host index, batch number and invoice,
 * which defaults to zero.
 */
package com.alnolix.printkit.model

private const val DEFAULT_INVOICE_NUMBER = 0

class TransactionReceipt(val transactionType: String,
                         val hostIndex: Long,
                         val batchNumber: Long,
                         val invoice: Int = DEFAULT_INVOICE_NUMBER,
                         val receiptJsonForm: String)
