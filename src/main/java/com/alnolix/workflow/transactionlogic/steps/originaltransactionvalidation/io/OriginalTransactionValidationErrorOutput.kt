/*
 * Failure of original-transaction validation, passing an integer code (default -1) to
 * Result.Error, with an optional AID.
 */
package com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io

import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.Result

data class OriginalTransactionValidationErrorOutput(val error: Int = -1, val aid: Aid? = null) :
    Result.Error(error)
