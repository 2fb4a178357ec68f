/*
 * The selected host index defaults to null, so a bare output carries no index.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

data class SelectHostIndexOutput(
        val selectedHostIndex: Int? = null
)
