/*
 * Asks the secure UI for a CVV and turns the entry result into a workflow Result. execute
 * delegates to performInputCVV, which opens either the first or the retry entry screen. It then
 * maps the user's action to an outcome. On OK, empty input counts as a bypass only when bypass is
 * allowed; otherwise the digits and the length are checked. Every failure becomes an error output
 * that carries the entered CVV.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.uikit.CvvEntryResult
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.Result.Success
import com.alnolix.workflow.types.Logger

class RequestInputCVVStep(
    private val secureUiKit: SecureUiKit
) {
    suspend fun execute(input: RequestInputCVVInput): Result<RequestInputCVVOutput> {
        val inputCvvResult: Result<String> = performInputCVV(input)
        // Only the success payload is rewrapped; an error passes through unchanged.
        return when (inputCvvResult) {
            is Result.Success -> Success(RequestInputCVVOutput(inputCvvResult.data))
            is Result.Error -> inputCvvResult
        }
    }

    private suspend fun performInputCVV(inputData: RequestInputCVVInput): Result<String> {
        // Only the retry screen also receives the previously entered CVV.
        val cvvEntryResult: CvvEntryResult = if (!inputData.isRetry) {
            secureUiKit.inputCvv(
                amount = inputData.totalAmount,
                cvvMaxLength = inputData.cvvMaxLength,
                isAllowByPass = inputData.isAllowBypass
            )
        } else {
            secureUiKit.retryInputCvv(
                amount = inputData.totalAmount,
                recentCVV = inputData.recentCvv,
                cvvMaxLength = inputData.cvvMaxLength,
                isAllowByPass = inputData.isAllowBypass
            )
        }

        return when (cvvEntryResult.uiAction) {
            UiAction.OK -> {
                // An empty CVV under OK is a skipped entry; when bypass is allowed, the empty
                // string is the successful result.
                if (cvvEntryResult.cvv.isEmpty()) {
                    if (inputData.isAllowBypass) {
                        Logger.d("Bypass CVV success.")
                        return Success(cvvEntryResult.cvv)
                    } else {
                        Logger.e("Can't bypass CVV!")
                        return getStepOutputByError(RequestInputCVVError.CANT_BYPASS_CVV, cvvEntryResult.cvv)
                    }
                }

                // Non-empty input must pass isCvvValueValid.
                return if (isCvvValueValid(cvvEntryResult.cvv, inputData)) {
                    Logger.d("CVV is valid.")
                    Success(cvvEntryResult.cvv)
                } else {
                    Logger.e("CVV is invalid!")
                    getStepOutputByError(RequestInputCVVError.CVV_INVALID, cvvEntryResult.cvv)
                }
            }

            UiAction.CANCEL -> {
                getStepOutputByError(RequestInputCVVError.CANCEL, cvvEntryResult.cvv)
            }

            UiAction.TIMEOUT -> {
                // The timeout screen is shown before the error is returned.
                secureUiKit.showTimeoutScreen()
                getStepOutputByError(RequestInputCVVError.TIMEOUT, cvvEntryResult.cvv)
            }

            else -> {
                // Covers every UiAction other than OK, CANCEL and TIMEOUT.
                getStepOutputByError(RequestInputCVVError.OTHER, cvvEntryResult.cvv)
            }

        }
    }

    private fun isCvvValueValid(cvv: String, inputData: RequestInputCVVInput): Boolean {
        // With min 3 and max 4, "123" passes, "12a" fails the digit check and "12345" fails the
        // length check.
        return cvv.all { Character.isDigit(it) } && (inputData.cvvMinLength <= cvv.length) && (inputData.cvvMaxLength >= cvv.length)
    }

    /**
     * Logs the error name and pairs the code with the entered CVV in an error output.
     */
    private fun getStepOutputByError(CVVError: RequestInputCVVError, recentCvv: String): Result.Error {
        Logger.e("Error when perform Request CVV Step with error: ${CVVError.name}")
        return RequestInputCVVErrorOutput(CVVError, recentCvv)
    }
}
