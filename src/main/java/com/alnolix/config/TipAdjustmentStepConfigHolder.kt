/*
 * Adapts a replaceable TipAdjustmentStepConfigValue to the TipAdjustmentStepConfig contract, so
 * code that holds the holder sees new settings once current is reassigned.
 */
package com.alnolix.config

import com.alnolix.workflow.types.GratuityType

/**
 *  Mutable holder that delegates every property to the current TipAdjustmentStepConfigValue
 */
class TipAdjustmentStepConfigHolder (
    var current: TipAdjustmentStepConfigValue = TipAdjustmentStepConfigValue()
): TipAdjustmentStepConfig {

    /**
     * Each getter reads current again on every access and caches nothing, so a read made after a
     * swap returns the new value.
     */
    override val tipPercentageList : List<Int>
        get() = current.tipPercentageList

    override val tipAdjustMaxTime : Int
        get() = current.tipAdjustMaxTime

    override val tipAdjustMaxVariancePercentage : Int
        get() = current.tipAdjustMaxVariancePercentage

    /**
     * gratuityType is a var on the value class, so it can also change without replacing current.
     */
    override val gratuityType : GratuityType
        get() = current.gratuityType

    override val currencyConfigList : List<CurrencyConfig>
        get() = current.currencyConfigList

    override val hostCurrencyConfigList : List<HostCurrencyConfig>
        get() = current.hostCurrencyConfigList
}
