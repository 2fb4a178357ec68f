/*
 * Bundles the host PIN key locations, the CVM card settings and the online PIN encryption setting
 * into one value with read-only properties.
 */
package com.alnolix.seafworkflow.config

import com.alnolix.workflow.transactionlogic.steps.cardholderverification.HostPinKeyLocation
import com.alnolix.workflow.types.CVMCardsConfig

data class CardholderVerificationMagneticConfig(val hostPinKeyLocations : List<HostPinKeyLocation>,
                                                val cvmCardsConfigs : List<CVMCardsConfig>,
                                                val onlinePinEncryption: OnlinePinEncryption
)
