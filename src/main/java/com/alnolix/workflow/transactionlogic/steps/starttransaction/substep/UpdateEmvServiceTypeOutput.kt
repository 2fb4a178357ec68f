/*
 * Holds the transaction data built for the chosen service type.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.ber.TagValues

data class UpdateEmvServiceTypeOutput(
    val serviceTypeValues: TagValues
)
