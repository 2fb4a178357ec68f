/*
 * Immutable SelectApplicationConfig holding bin-range application entries, with an empty list when
 * none are given.
 */
package com.alnolix.config

import com.alnolix.workflow.paymentlauncher.steps.selectapplication.BinRangeTransactionApplicationsConfig

data class SelectApplicationConfigValue(
        override val binRangeApplications: List<BinRangeTransactionApplicationsConfig> = emptyList()
): SelectApplicationConfig
