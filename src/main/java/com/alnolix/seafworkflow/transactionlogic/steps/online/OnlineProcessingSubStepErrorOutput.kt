/*
 * Reports a failed online processing sub-step as a workflow Result.Error, optionally carrying the
 * authorisation response code and the transaction, both null unless given.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.online

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.workflow.Result

data class OnlineProcessingSubStepErrorOutput(val error: String?,
                                              val authorisationResponseCode: String? = null,
                                              val transaction: Transaction? = null) :
        Result.Error()
