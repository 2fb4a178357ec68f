/*
 * Wraps an optional settlement failure message as a workflow Result.Error subtype.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.settlement

import com.alnolix.workflow.Result

data class SettlementError(val error : String? = null) : Result.Error()
