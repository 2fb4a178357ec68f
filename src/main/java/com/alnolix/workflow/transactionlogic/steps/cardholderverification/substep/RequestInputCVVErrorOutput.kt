package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.workflow.Result

/**
 * Model representing CVV entry error within CVV step
 * @property error step specific error type
 * @property recentCVV recently input CVV
 */
data class RequestInputCVVErrorOutput(
    val error: RequestInputCVVError,
    val recentCVV: String
) : Result.Error()
