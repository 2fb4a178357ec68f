/*
 * Fixed report configuration snapshot; both lists default to empty when not given.
 */
package com.alnolix.seafprintkit.config

import com.alnolix.printkit.config.CardPrintingConfig

class ReportConfigValue(
    override val listHostConfig: List<ReportHostConfig> = listOf(),
    override val listCardPrintingConfig: List<CardPrintingConfig> = listOf()
) : ReportConfig
