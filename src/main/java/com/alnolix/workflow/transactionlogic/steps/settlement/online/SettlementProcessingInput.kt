package com.alnolix.workflow.transactionlogic.steps.settlement.online

/**
 * The input parameters for the settlement processing step.
 *
 * @property acquirerIndex The index of the acquirer to settle with.
 */
data class SettlementProcessingInput(
    val acquirerIndex: Int
)
