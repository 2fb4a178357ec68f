/*
 * Carries the host index and request transaction into online processing.
 */
package com.alnolix.workflow.transactionlogic.steps.online

import com.alnolix.ingp.hostp.Transaction

data class OnlineProcessingInput(
    val hostIndex: Int,
    val requestTransaction: Transaction,
)
