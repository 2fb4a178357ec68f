/*
 * Bundles both amounts and optional tag data that EmvUpdateTxnDataSubStep forwards; additionalData
 * may be omitted as null.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.ber.TagValues

@Suppress("DEPRECATION")
data class EmvUpdateTxnDataSubStepInput(
    val emvAmount: Amount,
    val otherAmount: Amount,
    val additionalData: TagValues? = null
)
