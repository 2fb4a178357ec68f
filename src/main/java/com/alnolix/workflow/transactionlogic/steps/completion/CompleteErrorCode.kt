/*
 * Completion error codes, each holding a fixed integer: 5, then 9 through 16.
 */
package com.alnolix.workflow.transactionlogic.steps.completion

enum class CompleteErrorCode (val errorCode: Int) {
    UNKNOWN_ERROR(5),
    DO_REVERSAL_FAIL(9),
    NEED_EXECUTE_ISSUER_SCRIPT(10),
    ONLINE_DECLINED(11),
    UNABLE_GO_ONLINE(12),
    OFFLINE_DECLINED(13),
    DO_REVERSAL_SUCCESS(14),
    FALL_FORWARD_NEEDED(15),
    CARD_DECLINED(16)
}
