/*
 * Always succeeds with ARQC as the card action analysis, and takes no input.
 */
package com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep

import com.alnolix.workflow.Result
import com.alnolix.workflow.types.CardActionAnalysis

class NonEmvRiskManagementStep {
    fun execute(): Result<CardActionAnalysis> = Result.Success(CardActionAnalysis.ARQC)
}
