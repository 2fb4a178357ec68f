package com.alnolix.workflow.paymentlauncher.steps.passwordentry.io

import com.alnolix.workflow.paymentlauncher.steps.passwordentry.model.PasswordEntryStatus

/**
 * Output data for the Password Entry step.
 *
 * @param status the status of the password entry operation.
 */
data class PasswordEntryOutputData(
    val status: PasswordEntryStatus
)
