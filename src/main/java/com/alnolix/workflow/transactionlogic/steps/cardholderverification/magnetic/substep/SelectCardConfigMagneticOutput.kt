/*
 * Wraps the selected card configuration; the value may be null.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.substep

import com.alnolix.workflow.types.CVMCardsConfig

data class SelectCardConfigMagneticOutput(val cvmCardsConfig: CVMCardsConfig?)
