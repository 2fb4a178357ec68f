/*
 * Input for the password entry step: a required merchant id, with transaction and merchant types
 * optional.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.io

import com.alnolix.seafworkflow.types.TransactionType

data class PasswordEntryInputData(
    val merchantId: Int,
    val transactionType: TransactionType? = null,
    val merchantType: String? = null
)
