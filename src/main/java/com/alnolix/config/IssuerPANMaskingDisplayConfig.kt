package com.alnolix.config

/**
 * Holds issuerIndex and panMaskingDisplayPattern
 * @property issuerIndex The index of the issuer
 * @property panMaskingDisplayPattern The PAN masking pattern used for display
 */
data class IssuerPANMaskingDisplayConfig(val issuerIndex: Long,
                                         val panMaskingDisplayPattern: String?)
