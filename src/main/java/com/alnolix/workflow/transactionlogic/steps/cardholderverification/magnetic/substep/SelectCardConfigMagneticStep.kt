/*
 * Picks a card verification configuration from the injected magnetic-stripe config by card number
 * and host index, and returns it wrapped in an output, possibly null.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.substep

import com.alnolix.config.CardholderVerificationMagneticConfig
import com.alnolix.workflow.types.getCardConfigSelectedByPan

class SelectCardConfigMagneticStep(
    private val config: CardholderVerificationMagneticConfig,
) {

    fun execute(input: SelectCardConfigMagneticInput): SelectCardConfigMagneticOutput {
        // Passes the raw PAN value rather than the Pan wrapper.
        val cvmCardConfigSelected = config.cvmCardsConfigs.getCardConfigSelectedByPan(
            input.primaryAccountNumber.value, input.hostIndex
        )

        return SelectCardConfigMagneticOutput(cvmCardConfigSelected)
    }
}
