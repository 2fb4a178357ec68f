/*
 * Turns each issuer record into a PAN masking display entry holding its index and mask pattern,
 * one entry per issuer in the same order, so an empty issuer list gives an empty result.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.config.IssuerPANMaskingDisplayConfig
import com.alnolix.config.PANMaskingDisplayConfigValue

internal fun ManagedConfig.updatePANMaskingDisplayConfig(): PANMaskingDisplayConfigValue {
    val issuerConfig = this.getIssuerConfig()
    return PANMaskingDisplayConfigValue(
        listPANMaskingDisplayConfig =
            issuerConfig.map { config ->
                IssuerPANMaskingDisplayConfig(
                    issuerIndex = config.index,
                    panMaskingDisplayPattern = config.panMaskDisplay,
                )
            },
    )
}
