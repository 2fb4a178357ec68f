/*
 * Carries the host index and transaction that OfflineProcessingStep sends for offline processing.
 */
package com.alnolix.workflow.transactionlogic.steps.offline

import com.alnolix.ingp.hostp.Transaction

data class OfflineProcessingInput(
    val hostIndex: Int,
    val hostTransaction: Transaction
)
