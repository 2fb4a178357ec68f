/*
 * Routes risk management by card entry mode: contact, contactless and fall-forward entries run the
 * EMV substep, while magstripe, manual and fallback entries run the non-EMV substep. On success,
 * both paths wrap the substep's card action analysis in a TerminalRiskManagementOutput. On
 * failure, the substep's error is replaced with a path-specific code from RiskManagementErrorCode,
 * so callers can tell which path failed but do not get the substep's own error. No state is kept
 * between calls.
 */
package com.alnolix.workflow.transactionlogic.steps.riskmanagement

import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.EmvRiskManagementStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.NonEmvRiskManagementStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.TerminalRiskManagementOutput
import com.alnolix.workflow.types.CardActionAnalysis
import com.alnolix.workflow.types.EntryMode

class RiskManagementSteps(
    private val emvRiskManagementStep: EmvRiskManagementStep,
    private val magneticRiskManagementStep: NonEmvRiskManagementStep
) {

    suspend fun execute(inputData: RiskManagementInput): Result<TerminalRiskManagementOutput> {

        // This when is an expression with no else branch, so it must cover every EntryMode; adding
        // a new entry mode fails compilation here until it is routed.
        return when (inputData.entryMode) {
            EntryMode.CONTACT,
            EntryMode.CLESS_MSD,
            EntryMode.CLESS_EMV,
            EntryMode.FALL_FORWARD -> {
                performEmvRiskManagement()
            }
            EntryMode.MAGSTRIPE,
            EntryMode.MANUAL,
            EntryMode.FALLBACK -> {
                performNonEmvRiskManagement()
            }
        }
    }

    private suspend fun performEmvRiskManagement(): Result<TerminalRiskManagementOutput> {
        val emvRiskResult = emvRiskManagementStep.execute()
        return when (emvRiskResult) {
            is Result.Error -> Result.Error(RiskManagementErrorCode.EMV_RISK_MANAGEMENT_ERROR.errorCode)
            is Result.Success -> {
                val emvRiskResultData = emvRiskResult.toData()
                Result.Success(
                    TerminalRiskManagementOutput(
                        emvRiskResultData.cardActionAnalysis
                    )
                )
            }
        }
    }

    /**
     * Not suspend, because the non-EMV substep's execute is called directly.
     */
    private fun performNonEmvRiskManagement(): Result<TerminalRiskManagementOutput> {
        val magneticRiskResult: Result<CardActionAnalysis> = magneticRiskManagementStep.execute()

        return when (magneticRiskResult) {
            is Result.Error -> Result.Error(RiskManagementErrorCode.NON_EMV_RISK_MANAGEMENT_ERROR.errorCode)
            is Result.Success -> {
                Result.Success(
                    TerminalRiskManagementOutput(
                        magneticRiskResult.toData()
                    )
                )
            }
        }
    }
}
