/*
 * Read-only contract for tip adjustment settings: preset percentages, time and variance limits,
 * gratuity type, and currency lists.
 */
package com.alnolix.config

import com.alnolix.workflow.types.GratuityType

interface TipAdjustmentStepConfig {
    val tipPercentageList: List<Int>
    val tipAdjustMaxTime: Int
    val tipAdjustMaxVariancePercentage: Int
    val gratuityType: GratuityType
    val currencyConfigList: List<CurrencyConfig>
    val hostCurrencyConfigList: List<HostCurrencyConfig>
}
