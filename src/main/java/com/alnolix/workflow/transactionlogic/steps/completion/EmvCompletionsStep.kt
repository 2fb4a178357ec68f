/*
 * Runs EMV completion with the host response and turns its outcome into the workflow's Result
 * type. execute passes the input to EmvSteps.completion, then checks for an error before it checks
 * the card decision, so an error wins even when a decision is also present. Each failure is logged
 * and returned as a Result.Error that carries the EmvCompletionError ordinal.
 */
package com.alnolix.workflow.transactionlogic.steps.completion

import com.alnolix.ingp.emv.ActionAnalysisResult
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.CardActionAnalysis
import com.alnolix.workflow.types.Logger

class EmvCompletionsStep(private val emvSteps: EmvSteps) {

    suspend fun execute(input: EmvCompletionInput): Result<EmvCompletionOutput> = with(input) {
        val completionResult = emvSteps.completion(
            responseCode,
            issuerAuthenticationData,
            issuerScriptsBefore,
            issuerScriptsAfter
        )
        val cardDecision = completionResult.cardDecision
        when {
            // EMV_ERROR_SHOW_CARD_AGAIN is reported as NEED_EXECUTE_ISSUER_SCRIPT, and every other
            // error becomes OTHER_ERROR.
            completionResult.error != null -> when (completionResult.error) {
                EmvError.EMV_ERROR_SHOW_CARD_AGAIN ->
                    getStepOutputWithError(EmvCompletionError.NEED_EXECUTE_ISSUER_SCRIPT)
                else -> getStepOutputWithError(EmvCompletionError.OTHER_ERROR)
            }
            cardDecision != null -> Result.Success(
                EmvCompletionOutput(
                    cardDecision.convertToCardActionAnalysis(),
                    completionResult.applicationCryptogram,
                    completionResult.scriptResult
                )
            )
            else -> getStepOutputWithError(EmvCompletionError.CANT_DETECT_CARD_DECISION)
        }
    }

    /**
     * Callers get only the ordinal, so OTHER_ERROR gives Result.Error(2), and reordering the enum
     * changes these codes.
     */
    private fun getStepOutputWithError(error: EmvCompletionError) =
        Logger.e("EmvCompletionStep error when perform with error: ${error.name}")
            .let { Result.Error(error.ordinal) }


    private fun ActionAnalysisResult.convertToCardActionAnalysis() = when (this) {
        ActionAnalysisResult.TC -> CardActionAnalysis.TC
        ActionAnalysisResult.AAC -> CardActionAnalysis.AAC
        ActionAnalysisResult.ARQC -> CardActionAnalysis.ARQC
    }
}
