/*
 * Mutable holder that forwards both settlement lists to a replaceable SettlementConfigValue.
 */
package com.alnolix.config

import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.SettlementHostConfig

class SettlementConfigHolder(var current: SettlementConfigValue = SettlementConfigValue()): SettlementConfig {
    /**
     * Reads current on every access, so reassigning current changes what callers see next.
     */
    override val listHostConfig: List<SettlementHostConfig>
        get() = current.listHostConfig
    override val listCardPrintingConfig: List<CardPrintingConfig>
        get() = current.listCardPrintingConfig
}
