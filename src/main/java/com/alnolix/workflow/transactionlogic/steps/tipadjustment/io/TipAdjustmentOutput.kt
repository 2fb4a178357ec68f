/*
 * Wraps the transaction that the tip adjustment step hands back.
 */
package com.alnolix.workflow.transactionlogic.steps.tipadjustment.io

import com.alnolix.ingp.hostp.Transaction

data class TipAdjustmentOutput(
    val transaction: Transaction
)
