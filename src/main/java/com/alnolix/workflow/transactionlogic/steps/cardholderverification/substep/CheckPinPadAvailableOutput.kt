/*
 * Carries the PIN pad status produced by the availability check.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

data class CheckPinPadAvailableOutput(
    val status: PinPadStatus
)
