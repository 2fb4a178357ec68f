package com.alnolix.workflow.paymentlauncher.steps.passwordentry.io

import com.alnolix.workflow.types.TransactionType

/**
 * Input data for the Password Entry step.
 *
 * @param merchantId the id of the merchant.
 * @param transactionType the optional transaction type.
 * @param merchantType the optional merchant type.
 */
data class PasswordEntryInputData(
    val merchantId: Int,
    val transactionType: TransactionType? = null,
    val merchantType: String? = null
)
