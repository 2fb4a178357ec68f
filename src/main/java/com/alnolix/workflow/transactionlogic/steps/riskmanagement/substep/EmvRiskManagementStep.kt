/*
 * Runs EMV terminal risk management once, shows an error screen on failure, and maps the outcome
 * to a workflow Result. execute calls emvSteps.riskManagement(). An error there returns early with
 * a code mapped from EmvError. A missing card decision gives GET_CARD_DECISION_FAILED. Otherwise
 * the decision is converted to CardActionAnalysis. Both failure paths log before returning.
 */
package com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep

import com.alnolix.ingp.emv.ActionAnalysisResult
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.CardActionAnalysis
import com.alnolix.workflow.types.Logger

class EmvRiskManagementStep(
    private val emvSteps: EmvSteps,
    private val transactionUiKit: TransactionUiKit
) {

    suspend fun execute(): Result<TerminalRiskManagementOutput> {
        val actionAnalysisResult: ActionAnalysisResult?
        with(emvSteps.riskManagement()) {
            // An error wins: cardDecision is not read when error is set, and the return exits
            // execute itself.
            error?.let {
                transactionUiKit.showErrorScreenWithErrorCode(
                    errorCode = it.name
                )
                // Only STATE_ERROR gets its own code; every other EmvError maps to OTHER_ERROR.
                val errorCode = when (it) {
                    EmvError.STATE_ERROR -> TerminalRiskManagementError.EMV_STATE_ERROR
                    else -> TerminalRiskManagementError.OTHER_ERROR
                }
                return getOutputDataWithError(errorCode)
            }

            actionAnalysisResult = this.cardDecision
        }

        return if (actionAnalysisResult != null) {
            Result.Success(
                TerminalRiskManagementOutput(
                    cardActionAnalysis = convertToCardActionAnalysis(actionAnalysisResult)
                )
            )
        } else {
            val errorCode = TerminalRiskManagementError.GET_CARD_DECISION_FAILED
            transactionUiKit.showErrorScreen(
                errorCode = TransactionErrorCode.TRANSACTION_DECLINED
            )

            getOutputDataWithError(errorCode)
        }
    }

    private fun getOutputDataWithError(error: TerminalRiskManagementError): Result.Error {
        Logger.e("Process Emv Risk Management is failed with error code: ${error.name}")
        // The code is the enum position, so EMV_STATE_ERROR gives 1; reordering
        // TerminalRiskManagementError changes the codes callers receive.
        return Result.Error(error.ordinal)
    }

    private fun convertToCardActionAnalysis(actionAnalysisResult: ActionAnalysisResult) =
        when (actionAnalysisResult) {
            ActionAnalysisResult.TC -> CardActionAnalysis.TC
            ActionAnalysisResult.AAC -> CardActionAnalysis.AAC
            ActionAnalysisResult.ARQC -> CardActionAnalysis.ARQC
        }
}
