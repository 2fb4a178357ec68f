package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.ingp.types.iso7812.Pan

/**
 * Data class for [SelectCardConfigEmvStep.execute] input
 *
 * @param [primaryAccountNumber] the primary account number most commonly known as the card number
 * @param [hostIndex] the host identifier
 */
data class SelectCardConfigEmvInput(
    val primaryAccountNumber: Pan,
    val hostIndex: Long
)
