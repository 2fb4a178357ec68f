/*
 * Enumerates reasons online PIN entry can fail, including an invalid key type.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

enum class RequestEnterPinOnlineError {
    PIN_ENTRY_CANCEL,
    PIN_ENTRY_TIMEOUT,
    PIN_ENTRY_UNKNOWN,
    KEY_TYPE_INVALID,
}
