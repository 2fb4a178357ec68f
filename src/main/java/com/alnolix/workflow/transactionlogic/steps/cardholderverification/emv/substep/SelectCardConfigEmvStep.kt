/*
 * Selects a card verification configuration by passing the input's PAN value and host index to
 * getCardConfigSelectedByPan over the configured card list. The result, null included, is wrapped
 * unchanged in the output, so a missing match is never turned into an error here.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.config.CardholderVerificationEMVConfig
import com.alnolix.workflow.types.getCardConfigSelectedByPan

class SelectCardConfigEmvStep(
    private val config: CardholderVerificationEMVConfig,
) {
    fun execute(input: SelectCardConfigEmvInput): SelectCardConfigEmvOutput {
        val cvmCardConfigSelected = config.cvmCardsConfigs.getCardConfigSelectedByPan(
            input.primaryAccountNumber.value,
            input.hostIndex,
        )
        return SelectCardConfigEmvOutput(cvmCardConfigSelected)
    }
}
