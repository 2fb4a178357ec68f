/*
 * Per-currency amount-entry settings: min, max, refund max, cash max and the refund-password
 * threshold, plus an index.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

data class AmountEntryCurrencyConfig(
    val index: Long,
    val currency: Currency,
    val maxAmount: Long,
    val minAmount: Long,
    val refundMaxAmount: Long,
    val refundLimitRequirePassword: Long,
    val cashMaxAmount: Long)
