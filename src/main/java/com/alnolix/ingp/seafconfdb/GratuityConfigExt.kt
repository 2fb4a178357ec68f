/*
 * Builds the gratuity setting from fixed 5, 10 and 15 percent choices and the terminal's tip
 * adjust variance, which is 0 when null.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.config.GratuityConfigValue

internal fun ManagedConfig.updateGratuityConfig()
        :GratuityConfigValue{
    val terminalRecord = getTerminalConfig()
    val gratuityPercentageList = listOf(5, 10, 15)
    return GratuityConfigValue(
        gratuityPercentageList, terminalRecord.tipAdjustMaxVariance?.toInt()?:0)
}
