/*
 * Pairs the EMV error raised at transaction start with the card entry mode.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.emv.EmvError
import com.alnolix.workflow.types.EntryMode

data class HandleStartTxnErrorInput (
    val emvError: EmvError,
    val entryMode: EntryMode
)
