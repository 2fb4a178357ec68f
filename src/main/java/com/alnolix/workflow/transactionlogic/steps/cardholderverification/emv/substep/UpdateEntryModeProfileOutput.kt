/*
 * Pairs the resulting entry mode with the PAN entry mode that matches it.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.PanEntryMode

data class UpdateEntryModeProfileOutput(
    val entryMode: EntryMode,
    val panEntryMode: PanEntryMode,
)
