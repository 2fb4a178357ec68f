/*
 * Selects the cardholder verification card configuration for a magnetic-stripe transaction by
 * looking up the configured card list with the account number and host index, then returns that
 * match as the step's output.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.substep

import com.alnolix.seafworkflow.config.CardholderVerificationMagneticConfig
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.substep.SelectCardConfigMagneticInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.substep.SelectCardConfigMagneticOutput
import com.alnolix.workflow.types.getCardConfigSelectedByPan

class SelectCardConfigMagneticStep(private val config: CardholderVerificationMagneticConfig) {
    fun execute(input: SelectCardConfigMagneticInput): SelectCardConfigMagneticOutput {
        // The raw PAN value is passed rather than its wrapper, and the lookup result goes into the
        // output unchanged.
        val result = config.cvmCardsConfigs.getCardConfigSelectedByPan(
            input.primaryAccountNumber.value,
            input.hostIndex
        )
        return SelectCardConfigMagneticOutput(result)
    }
}
