/*
 * Bundles host-selection input: entry mode, transaction type, a host index and candidate acquirer
 * indexes.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.TransactionType

/**
 * The application identifier defaults to null, so callers may leave it out.
 */
data class SelectHostIndexInput(
        val entryMode: EntryMode,
        val transactionType: TransactionType,
        val hostIndex: Int,
        val acquirerIndexList: List<Int>,
        val applicationIdentifier: Aid? = null
)
