/*
 * Carries the PIN entry status for online PIN verification.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.emv.PinEntryStatus

data class OnlinePinCVMInput(
    val pinEntryStatus: PinEntryStatus
)
