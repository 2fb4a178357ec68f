/*
 * Holds settlement host and card printing configuration lists, each empty unless supplied.
 */
package com.alnolix.seafprintkit.config

import com.alnolix.printkit.config.CardPrintingConfig

class SettlementConfigValue(
    override val listHostConfig: List<SettlementHostConfig> = listOf(),
    override val listCardPrintingConfig: List<CardPrintingConfig> = listOf(),
) : SettlementConfig
