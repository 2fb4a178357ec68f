/*
 * Failure reasons of risk management; their ordinals become Result.Error codes.
 */
package com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep

enum class TerminalRiskManagementError {
    GET_CARD_DECISION_FAILED,
    EMV_STATE_ERROR,
    OTHER_ERROR
}
