/*
 * Holds an enum that names the sub-steps of starting a transaction, from preparation through host
 * index selection to finalizing.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

enum class SubSteps {
    SUB_STEP_PREPARE_FOR_TXN,
    SUB_STEP_EMV_START_TXN,
    SUB_STEP_EMV_UPDATE_TXN_DATA,
    SUB_STEP_BUILD_EMV_SERVICE_TYPE,
    SUB_STEP_FORCE_ONLINE,
    SUB_STEP_BUILD_EMV_CURRENCY_INFO,
    SUB_STEP_BUILD_EMV_TXN_LIMITS,
    SUB_STEP_BUILD_EMV_TERMINAL_CAPABILITIES,
    SUB_STEP_HANDLE_TRANSACTION_ERROR,
    SUB_STEP_SELECT_HOST_INDEX,
    SUB_STEP_FINALIZE,
}
