/*
 * Numeric codes for online processing failures; the error handler compares the converted error
 * string against BATCH_LOCKED's value.
 */
package com.alnolix.workflow.transactionlogic.steps.online

enum class OnlineErrorCode(val errorCode: Int) {
    DO_REVERSAL_FAILED(1),
    DO_PENDING_ADVICE_FAILED(2),
    NO_INTERNET(3),
    NO_CONNECTION(4),
    UNKNOWN_ERROR(5),
    TIME_OUT(6),
    COMMUNICATION_ERROR(7),
    TRANSACTION_DECLINED(8),
    UNABLE_RECEIVE_RESPONSE(9),
    BATCH_LOCKED(10)
}
