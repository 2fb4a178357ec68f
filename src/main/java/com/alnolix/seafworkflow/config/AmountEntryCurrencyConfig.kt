/*
 * Holds one currency together with its minimum, maximum, refund and cash amount limits as Long
 * values.
 */
package com.alnolix.seafworkflow.config

import com.alnolix.ingp.types.iso4217.Currency

data class AmountEntryCurrencyConfig(
    val index: Long,
    val currency: Currency,
    val maxAmount: Long,
    val minAmount: Long,
    val refundMaxAmount: Long,
    val refundLimitRequirePassword: Long,
    val cashMaxAmount: Long
)
