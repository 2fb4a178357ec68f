package com.alnolix.seafworkflow.types

/**
 * How a transaction logic run ended: FINISH, or a request to go back to the payment launcher for a
 * fallback, a fall-forward, another AID or a card presented again.
 */
enum class TransactionLogicWorkflowResult {
    FINISH,
    NEED_FALLBACK,
    NEED_FALL_FORWARD,
    NEED_RE_SELECT_AID,
    NEED_RETRY_PRESENT_CARD
}
