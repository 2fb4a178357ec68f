/*
 * Delegates both properties to the mutable current value, so replacing current takes effect on the
 * next read without rebuilding the holder.
 */
package com.alnolix.seafprintkit.config

import com.alnolix.printkit.config.CardPrintingConfig

class SettlementConfigHolder
    (var current: SettlementConfigValue = SettlementConfigValue()) : SettlementConfig {

    override val listHostConfig: List<SettlementHostConfig>
        get() = current.listHostConfig

    override val listCardPrintingConfig: List<CardPrintingConfig>
        get() = current.listCardPrintingConfig
}
