/*
 * Read-only view of the merchant configurations for amount entry, with a default merchant.
 */
package com.alnolix.seafworkflow.config

interface AmountEntryStepConfig {
    val merchantConfigList: List<MerchantConfig>
    val defaultMerchantConfig: MerchantConfig
}
