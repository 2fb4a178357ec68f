/*
 * Exposes a replaceable SelectApplicationConfigValue as SelectApplicationConfig, with
 * binRangeApplications read from current on each access.
 */
package com.alnolix.config

import com.alnolix.workflow.paymentlauncher.steps.selectapplication.BinRangeTransactionApplicationsConfig

/**
 * Being a data class whose property is a var, its equals and hashCode change whenever current is
 * reassigned.
 */
data class SelectApplicationConfigHolder(
    var current: SelectApplicationConfigValue = SelectApplicationConfigValue(),
) : SelectApplicationConfig {
    override val binRangeApplications: List<BinRangeTransactionApplicationsConfig>
        get() = current.binRangeApplications
}
