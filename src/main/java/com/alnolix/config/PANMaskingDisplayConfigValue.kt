package com.alnolix.config

/**
 * Implementation of [PANMaskingDisplayConfig].
 */
internal data class PANMaskingDisplayConfigValue(
    override val listPANMaskingDisplayConfig: List<IssuerPANMaskingDisplayConfig> = emptyList()
) : PANMaskingDisplayConfig
