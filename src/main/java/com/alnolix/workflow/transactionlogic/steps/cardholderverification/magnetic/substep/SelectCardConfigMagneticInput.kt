/*
 * Carries the card number and host index for selecting a card configuration.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.substep

import com.alnolix.ingp.types.iso7812.Pan

data class SelectCardConfigMagneticInput(
    val primaryAccountNumber: Pan, val hostIndex: Long,
)
