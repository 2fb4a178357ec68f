/*
 * Lists the four ways approval code entry can end without success; their ordinals are used as
 * error codes.
 */
package com.alnolix.workflow.paymentlauncher.steps.approvecodeentry

enum class ApproveCodeEntryErrorCode {
    ERROR,
    CANCEL,
    BACK,
    TIMEOUT
}
