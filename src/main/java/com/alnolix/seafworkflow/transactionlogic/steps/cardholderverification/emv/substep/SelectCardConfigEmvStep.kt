/*
 * Chooses the card configuration used for cardholder verification by looking up the configured
 * card list with the PAN and host index, and returns it wrapped as the step output.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.seafworkflow.config.CardholderVerificationEMVConfig
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.SelectCardConfigEmvInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.SelectCardConfigEmvOutput
import com.alnolix.workflow.types.getCardConfigSelectedByPan

class SelectCardConfigEmvStep(
    private val config: CardholderVerificationEMVConfig,
) {
    fun execute(input: SelectCardConfigEmvInput): SelectCardConfigEmvOutput {
        // The selection rule lives entirely in getCardConfigSelectedByPan; this step adds no
        // fallback or check around its result.
        val output = SelectCardConfigEmvOutput(
            config.cvmCardsConfigs.getCardConfigSelectedByPan(
                input.primaryAccountNumber.value,
                input.hostIndex
            )
        )
        return output
    }
}
