/*
 * Mutable wrapper whose getters read through to current on every access, so reassigning current
 * changes what all callers see.
 */
package com.alnolix.config

class AmountEntryStepConfigHolder(var current: AmountEntryStepConfigValue = AmountEntryStepConfigValue()) : AmountEntryStepConfig {
    override val merchantConfigList: List<MerchantConfig>
        get() = current.merchantConfigList
    override val defaultMerchantConfig: MerchantConfig
        get() = current.defaultMerchantConfig

}
