/*
 * Carries the approval code that the user entered on success.
 */
package com.alnolix.workflow.paymentlauncher.steps.approvecodeentry

data class ApproveCodeEntryOutput(
    val approveCode: String
)
