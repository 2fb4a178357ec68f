package com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep

/** Errors of the terminal capabilities update; codes follow StartTransactionError's. */
enum class UpdateEmvTerminalCapabilitiesError(val errorCode: Int) {
    INVALID_PARAMETER(9),
    CANCEL(13),
    CARD_NOT_SUPPORT(17),
}
