/*
 * Shows the SEAF EcoNet number screen and maps its result either to a success carrying the entered
 * number or to an EnterEcoNetNumberError.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.enterEcoNetNumber

import com.alnolix.seaf.uikit.SeafMerchantFunctionUiKit
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seafworkflow.paymentlauncher.steps.enterEcoNetNumber.model.EnterEcoNetNumberError
import com.alnolix.seafworkflow.paymentlauncher.steps.enterEcoNetNumber.model.EnterEcoNetNumberOutput
import com.alnolix.workflow.Result

/**
 * The implementation of EnterEcoNetNumberSteps, which encapsulates all actual steps.
 */
internal class EnterEcoNetNumberStepsImpl(
    private val seafMerchantFunctionUiKit: SeafMerchantFunctionUiKit
) : EnterEcoNetNumberSteps {

    /**
     * Three cases end in the same error: no screen result, a BACK action, or a missing number.
     */
    override suspend fun execute(): Result<EnterEcoNetNumberOutput> {
        // Show the enter eco-net screen.
        return seafMerchantFunctionUiKit.showEnterSeafEcoNetNumberScreen()?.run {
            when (uiAction) {
                // BACK gives an error even if the screen also returned a number.
                UiAction.BACK -> EnterEcoNetNumberError()

                else -> ecoNetNumber?.run {
                    // Here this is the non-null ecoNetNumber, wrapped as the step output.
                    Result.Success(EnterEcoNetNumberOutput(this))
                } ?: EnterEcoNetNumberError()
            }
        } ?: EnterEcoNetNumberError()
    }
}
