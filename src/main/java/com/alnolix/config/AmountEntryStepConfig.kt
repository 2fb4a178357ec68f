/*
 * Contract for amount-entry configuration: a merchant list plus a fallback default merchant.
 */
package com.alnolix.config

interface AmountEntryStepConfig {
    val merchantConfigList: List<MerchantConfig>
    val defaultMerchantConfig: MerchantConfig // Default Merchant
}
