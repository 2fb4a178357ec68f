/*
 * Report settings: a list of host configurations and a list of card printing configurations.
 */
package com.alnolix.seafprintkit.config

import com.alnolix.printkit.config.CardPrintingConfig

interface ReportConfig {
    val listHostConfig: List<ReportHostConfig>
    val listCardPrintingConfig: List<CardPrintingConfig>
}
