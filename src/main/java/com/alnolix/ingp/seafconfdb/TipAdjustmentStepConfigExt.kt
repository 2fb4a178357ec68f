/*
 * Builds the tip adjustment step setting from the terminal, currency and host currency records.
 * The tip percentages and the gratuity type are fixed in code. The limits and both currency lists
 * come from the records, with defaults for missing values.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.config.CurrencyConfig
import com.alnolix.config.HostCurrencyConfig
import com.alnolix.config.TipAdjustmentStepConfigValue
import com.alnolix.workflow.types.GratuityType

private const val DEFAULT_CURRENCY_CODE: Int = 704
private const val DEFAULT_MAX_AMOUNT: Long = 99_999_999_900
private const val DEFAULT_TIP_ADJUST_MAX_NUMBER: Int = 1

internal fun ManagedConfig.updateTipAdjustmentStepConfig(): TipAdjustmentStepConfigValue {

    val terminalConfig = this.getTerminalConfig()
    val currencyConfig = this.getCurrencyConfig()
    val hostCurrencyConfig = this.getHostCurrency()
    val gratuityPercentages: List<Int> = listOf(5, 10, 15)

    return TipAdjustmentStepConfigValue(
        tipPercentageList = gratuityPercentages,
        tipAdjustMaxTime = terminalConfig.tipAdjustMaxNumber?.toInt() ?: DEFAULT_TIP_ADJUST_MAX_NUMBER,
        tipAdjustMaxVariancePercentage = terminalConfig.tipAdjustMaxVariance?.toInt() ?: 0,
        gratuityType = GratuityType.AMOUNT,
        currencyConfigList = currencyConfig.map {
            // The currency index is converted with no fallback. A null min amount becomes 0, and
            // null code and max amount take the file defaults.
            CurrencyConfig(
                index = it.index.toInt(),
                currencyCode = it.currencyCodeNumeric?.toInt() ?: DEFAULT_CURRENCY_CODE,
                maxAmount = it.maxAmount ?: DEFAULT_MAX_AMOUNT,
                minAmount = it.minAmount ?: 0
            )
        },
        hostCurrencyConfigList = hostCurrencyConfig.map {
            // A null host index or currency index becomes 0.
            HostCurrencyConfig(
                hostIndex = it.hostIndex?.toInt() ?: 0,
                currencyIndex = it.currencyIndex?.toInt() ?: 0
            )
        },
    )

}
