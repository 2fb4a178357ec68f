/*
 * Error details from the online sub-step plus the request transaction; both codes may be null.
 */
package com.alnolix.workflow.transactionlogic.steps.online.substep

import com.alnolix.ingp.hostp.Transaction

data class HandleOnlineProcessingErrorStepInput(
    val error: String?,
    val authorisationResponseCode: String?,
    val requestTransaction: Transaction
)
