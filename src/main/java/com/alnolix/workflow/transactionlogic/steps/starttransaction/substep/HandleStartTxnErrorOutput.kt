/*
 * Lists the possible outcomes of handling an error raised while starting the transaction.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

enum class HandleStartTxnErrorOutput {
    EMV_ERROR,
    EMV_ERROR_NEED_FALL_FORWARD,
    EMV_ERROR_NEED_FALLBACK,
    EMV_RESULT_REPOWERICC,
    EXCEED_LIMIT,
    CANCEL
}
