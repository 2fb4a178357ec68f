package com.alnolix.config

import com.alnolix.workflow.paymentlauncher.steps.selectapplication.BinRangeTransactionApplicationsConfig

/**
 * Entry order matters when ranges repeat, because getMatchApplicationsByPan returns the first
 * entry with equal bounds.
 */
interface SelectApplicationConfig {
    /**
     * List of binRangeTransactionApplicationsConfig. Each binRangeTransactionApplicationsConfig associate
     * Pan number limits to TransactionApplication list eligible inside this limits for transaction
     */
    val binRangeApplications: List<BinRangeTransactionApplicationsConfig>
}
