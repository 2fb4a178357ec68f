/*
 * Holds the card action analysis produced by successful EMV risk management.
 */
package com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep

import com.alnolix.workflow.types.CardActionAnalysis

data class TerminalRiskManagementOutput(
    val cardActionAnalysis: CardActionAnalysis
)
