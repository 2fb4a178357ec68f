/*
 * Implementation of TipAdjustmentStepConfig with defaults; with no arguments it gives empty lists,
 * tipAdjustMaxTime 1, variance 0 and AMOUNT gratuity.
 */
package com.alnolix.config

import com.alnolix.workflow.types.GratuityType

/**
 * Only gratuityType can be reassigned after construction.
 */
class TipAdjustmentStepConfigValue(
    override val tipPercentageList: List<Int> = emptyList(),
    override val tipAdjustMaxTime: Int = 1,
    override val tipAdjustMaxVariancePercentage: Int = 0,
    override var gratuityType: GratuityType = GratuityType.AMOUNT,
    override val currencyConfigList: List<CurrencyConfig> = emptyList(),
    override val hostCurrencyConfigList: List<HostCurrencyConfig> = emptyList()
) : TipAdjustmentStepConfig
