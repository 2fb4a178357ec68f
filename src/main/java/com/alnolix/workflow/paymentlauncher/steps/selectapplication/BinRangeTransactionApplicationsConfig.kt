/*
 * Holds a low and high PAN bound with the transaction applications configured for it.
 */
package com.alnolix.workflow.paymentlauncher.steps.selectapplication

import com.alnolix.workflow.types.TransactionApplication

data class BinRangeTransactionApplicationsConfig(
    val panLowRange: Long,
    val panHighRange: Long,
    val applications: List<TransactionApplication>
)
