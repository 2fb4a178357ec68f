/*
 * Groups the inputs for host selection: entry mode, transaction type, a host index, and a list of
 * acquirer indices, plus an optional Aid that defaults to null.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.types.EntryMode

data class SelectHostIndexInput(
    val entryMode: EntryMode,
    val transactionType: TransactionType,
    val hostIndex: Int,
    val acquirerIndexList: List<Int>,
    val applicationIdentifier: Aid? = null,
)
