/*
 * Holds the card verification configuration chosen for a card, which may be null.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.workflow.types.CVMCardsConfig

data class SelectCardConfigEmvOutput(
    val cvmCardsConfig: CVMCardsConfig?,
)
