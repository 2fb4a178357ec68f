/*
 * Implements AmountEntryStepConfig by forwarding both properties to a replaceable current value.
 */
package com.alnolix.seafworkflow.config

internal class AmountEntryStepConfigHolder(
    var current: AmountEntryStepConfigValue = AmountEntryStepConfigValue()
): AmountEntryStepConfig {
    /**
     * The getter reads current on every access, so reassigning current takes effect at once.
     */
    override val merchantConfigList: List<MerchantConfig>
        get() = current.merchantConfigList

    override val defaultMerchantConfig: MerchantConfig
        get() = current.defaultMerchantConfig
}
