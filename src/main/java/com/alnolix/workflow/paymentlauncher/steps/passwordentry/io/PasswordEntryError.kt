package com.alnolix.workflow.paymentlauncher.steps.passwordentry.io

import com.alnolix.workflow.Result

/**
 * Error returned when the password entry fails.
 */
data class PasswordEntryError(
    val previousPass: String? = null
): Result.Error()
