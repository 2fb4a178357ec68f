/*
 * Read-only contract exposing the settlement host configs and card-printing configs as lists.
 */
package com.alnolix.config

import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.SettlementHostConfig

interface SettlementConfig {
    val listHostConfig: List<SettlementHostConfig>
    val listCardPrintingConfig: List<CardPrintingConfig>
}
