/*
 * Carries the current entry mode and the card scheme that together decide whether a contactless
 * entry mode is changed.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode

data class UpdateEntryModeProfileInput(
    val entryMode: EntryMode,
    val cardScheme: CardScheme,
)
