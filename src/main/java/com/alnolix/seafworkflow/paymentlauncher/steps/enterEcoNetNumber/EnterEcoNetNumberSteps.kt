package com.alnolix.seafworkflow.paymentlauncher.steps.enterEcoNetNumber

import com.alnolix.seafworkflow.paymentlauncher.steps.enterEcoNetNumber.model.EnterEcoNetNumberOutput
import com.alnolix.workflow.Result

/**
 * EnterEcoNetNumberSteps is the steps for entering the SEAF EcoNet number.
 */
interface EnterEcoNetNumberSteps {
    /**
     * Returns Success with the entered number, or EnterEcoNetNumberError when the user backs out
     * or no number comes back.
     */
    suspend fun execute(): Result<EnterEcoNetNumberOutput>
}
