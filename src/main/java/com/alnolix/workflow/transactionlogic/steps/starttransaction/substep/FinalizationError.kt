/*
 * Enumerates five error codes, one per EMV item: PAN, expiry date, transaction date, time, track
 * 2.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

enum class FinalizationError {
    EMV_GET_PAN_ERROR,
    EMV_GET_EXPIRY_DATE_ERROR,
    EMV_GET_TRANSACTION_DATE_ERROR,
    EMV_GET_TRANSACTION_TIME_ERROR,
    EMV_GET_TRACK2_ERROR
}
