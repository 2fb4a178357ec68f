/*
 * Wraps the limit tag values built by the limits substep.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.ber.TagValue

data class UpdateEmvTxnLimitsOutput(
    val limitsConfigs: List<TagValue>
)
