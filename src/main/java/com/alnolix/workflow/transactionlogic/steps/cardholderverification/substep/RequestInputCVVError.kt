/*
 * Failure kinds for CVV entry, reported together with the recent CVV.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

enum class RequestInputCVVError {
    CANT_BYPASS_CVV,
    CVV_INVALID,
    TIMEOUT,
    CANCEL,
    OTHER
}
