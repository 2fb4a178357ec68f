/*
 * Forwards each read to the replaceable current value, so assigning current changes what every
 * later read returns.
 */
package com.alnolix.seafprintkit.config

import com.alnolix.printkit.config.CardPrintingConfig

class ReportConfigHolder
    (var current: ReportConfigValue = ReportConfigValue()) : ReportConfig {

    override val listHostConfig: List<ReportHostConfig>
        get() = current.listHostConfig

    override val listCardPrintingConfig: List<CardPrintingConfig>
        get() = current.listCardPrintingConfig

}
