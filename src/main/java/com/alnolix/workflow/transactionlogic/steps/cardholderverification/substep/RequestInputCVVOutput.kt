package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

/**
 * Model representing successful CVV entry
 * @property cvv entered cvv
 */
data class RequestInputCVVOutput(val cvv: String)
