/*
 * Wraps an error code and passes its ordinal to Result.Error.
 */
package com.alnolix.workflow.paymentlauncher.steps.approvecodeentry

import com.alnolix.workflow.Result

data class ApproveCodeEntryErrorOutput(
    val error: ApproveCodeEntryErrorCode
) : Result.Error(error.ordinal)
