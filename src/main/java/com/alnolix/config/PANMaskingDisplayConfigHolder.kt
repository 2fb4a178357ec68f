/*
 * Forwards reads of the PAN masking display list to a replaceable current value.
 */
package com.alnolix.config

internal class PANMaskingDisplayConfigHolder(
    var current: PANMaskingDisplayConfigValue = PANMaskingDisplayConfigValue(),
) : PANMaskingDisplayConfig {
    override val listPANMaskingDisplayConfig get() = current.listPANMaskingDisplayConfig
}
