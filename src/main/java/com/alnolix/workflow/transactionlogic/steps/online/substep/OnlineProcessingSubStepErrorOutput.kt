/*
 * Failure of the online sub-step: host error text plus any authorisation response code.
 */
package com.alnolix.workflow.transactionlogic.steps.online.substep

import com.alnolix.workflow.Result

data class OnlineProcessingSubStepErrorOutput(
    val error: String?, val authorisationResponseCode: String? = null
) : Result.Error()
