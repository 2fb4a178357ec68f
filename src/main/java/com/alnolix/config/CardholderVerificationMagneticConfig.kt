package com.alnolix.config

import com.alnolix.workflow.transactionlogic.steps.cardholderverification.HostPinKeyLocation
import com.alnolix.workflow.types.CVMCardsConfig

/**
 * This class represents the configurations needed on the terminal for the cvm steps.
 */
data class CardholderVerificationMagneticConfig(
    val hostPinKeyLocations: List<HostPinKeyLocation>,
    val cvmCardsConfigs: List<CVMCardsConfig>
)
