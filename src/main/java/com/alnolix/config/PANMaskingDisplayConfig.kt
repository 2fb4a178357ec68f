package com.alnolix.config

/**
 * PAN masking display configuration.
 */
interface PANMaskingDisplayConfig {
    /**
     * PANMaskingDisplayConfigValue defaults this to an empty list.
     */
    val listPANMaskingDisplayConfig: List<IssuerPANMaskingDisplayConfig>
}
