/*
 * Carries the AID, card scheme, total amount and entry mode from which the QuickPass additional
 * CVM step decides the bypass.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode

data class QuickPassCreditAdditionalCVMInput(
    val aid: Aid,
    val cardScheme: CardScheme,
    val totalAmount: Amount,
    val entryMode: EntryMode
)
