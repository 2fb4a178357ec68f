/*
 * Names each stage of the transaction logic flow, from transaction validation through cardholder
 * verification, risk management, online processing and completion, plus restart, balance view and
 * flow exit.
 */
package com.alnolix.workflow.transactionlogic.steps

enum class Step {
    TRANSACTION_VALIDATION,
    ORIGINAL_TRANSACTION_VALIDATION,
    CARDHOLDER_VERIFICATION,
    GET_LIST_TRANSACTION,
    RISK_MANAGEMENT,
    OFFLINE_TRANSACTION,
    ONLINE_PROCESSING,
    COMPLETION,
    RESTART_TRANSACTION,
    END_FLOW,
    EXIT_TRANSACTION_LOGIC_FLOW,
    VIEW_BALANCE,
    ICC_DATA_PREPARATION
}
