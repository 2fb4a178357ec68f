/*
 * Names the key location and key type whose PIN key is checked.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

data class CheckPinPadAvailableInput(
    val pinKeyLocation: String,
    val pinKeyType: PinPadKeyType,
)
