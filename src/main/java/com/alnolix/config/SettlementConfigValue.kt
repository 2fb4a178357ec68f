/*
 * Settlement lists with empty defaults; it is not a data class, so instances compare by identity.
 */
package com.alnolix.config

import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.SettlementHostConfig

class SettlementConfigValue(
        override val listHostConfig: List<SettlementHostConfig> = emptyList(),
        override val listCardPrintingConfig: List<CardPrintingConfig> = emptyList()
): SettlementConfig
