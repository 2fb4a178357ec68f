/*
 * Lists the failure reasons with their numeric error codes.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

enum class UpdateEmvTerminalCapabilitiesError(val errorCode: Int) {
    INVALID_PARAMETER(9),
    CANCEL(13),
}
