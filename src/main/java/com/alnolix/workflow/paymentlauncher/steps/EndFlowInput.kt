/*
 * Input for EndFlowSteps.execute; by default there is no entry mode and the flag is false.
 */
package com.alnolix.workflow.paymentlauncher.steps

import com.alnolix.workflow.types.EntryMode

data class EndFlowInput(
    val entryMode: EntryMode? = null,
    val isNeedReselectAid: Boolean = false,
)
