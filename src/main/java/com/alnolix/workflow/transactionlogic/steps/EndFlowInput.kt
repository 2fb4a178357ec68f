package com.alnolix.workflow.transactionlogic.steps

import com.alnolix.workflow.types.EntryMode

/**
 * entryMode defaults to MAGSTRIPE, so a null entry mode must be passed explicitly.
 */
data class EndFlowInput(
    val entryMode: EntryMode? = EntryMode.MAGSTRIPE,
    /**
     * Whether the aid is to be reselected, in which case the card in the ICC reader is not notified.
     */
    val isNeedReselectAid: Boolean = false,
) {

}
