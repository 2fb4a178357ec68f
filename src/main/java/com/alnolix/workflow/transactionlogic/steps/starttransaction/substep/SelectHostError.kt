/*
 * Lists failure outcomes of host selection, such as cancellation, timeouts or no acquirer.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

enum class SelectHostError {
    CANCEL,
    INVALID_PARAMETER,
    NO_ACQUIRER_IS_FOUND,
    TIMEOUT_SELECT_ACQUIRER,
    CANCEL_SELECT_ACQUIRER,
    OTHER_ACTION
}
