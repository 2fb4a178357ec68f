/*
 * Carries the 9F33 terminal capabilities tag value returned by the capabilities substep.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.ber.TagValue

data class UpdateEmvTerminalCapabilitiesOutput(
    val processedTerminalCapabilities: TagValue
)
