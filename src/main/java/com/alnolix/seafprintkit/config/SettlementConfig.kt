/*
 * Settlement settings: host and card printing configuration lists, shaped like ReportConfig.
 */
package com.alnolix.seafprintkit.config

import com.alnolix.printkit.config.CardPrintingConfig

interface SettlementConfig {
    val listHostConfig: List<SettlementHostConfig>
    val listCardPrintingConfig: List<CardPrintingConfig>
}
