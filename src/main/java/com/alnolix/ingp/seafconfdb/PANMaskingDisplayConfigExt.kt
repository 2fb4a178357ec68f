package com.alnolix.ingp.seafconfdb

import com.alnolix.config.IssuerPANMaskingDisplayConfig
import com.alnolix.config.PANMaskingDisplayConfigValue

/**
 * One entry per issuer, in issuerConfig order, keyed by its index. No issuers give an empty list.
 */
fun ManagedConfig.updatePANMaskingDisplayConfig(): PANMaskingDisplayConfigValue {
    val issuerConfig = this.issuerConfig
    return PANMaskingDisplayConfigValue(
        issuerPANMaskingDisplayConfigs =
            issuerConfig.map { config ->
                IssuerPANMaskingDisplayConfig(
                    issuerID = config.index,
                    panMaskingDisplayConfig = config.panMaskDisplay,
                )
            },
    )
}
