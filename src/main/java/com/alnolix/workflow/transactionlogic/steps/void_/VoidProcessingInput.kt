/*
 * Identifies the transaction to void by host index, invoice number and entry mode, all nullable.
 */
package com.alnolix.workflow.transactionlogic.steps.void_

import com.alnolix.workflow.types.EntryMode

data class VoidProcessingInput(
    val hostIndex: Int?, val invoiceNumber: Int?, val voidEntryMode: EntryMode?
)
