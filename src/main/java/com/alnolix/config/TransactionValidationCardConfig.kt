/*
 * Describes one PAN range, the host index it belongs to, and which transaction types it allows.
 */
package com.alnolix.config

/**
 * Every enable flag defaults to false, so a transaction type is allowed only when a config sets it
 * explicitly.
 */
data class TransactionValidationCardConfig(
    val cardIndex: Long,
    val panHighRange: Long,
    val panLowRange: Long,
    val hostIndex: Long,
    val cardSaleEnable: Boolean = false,
    val cardRefundEnable: Boolean = false,
    val cardMOTOSaleEnable: Boolean = false,
    val cardCashEnable: Boolean = false,
    val cardAdjustEnable: Boolean = false,
    val cardBalanceEnable: Boolean = false,
    val cardPreAuthCompEnable: Boolean = false,
    val cardVoidEnable: Boolean = false,
    val cardPreAuthEnable: Boolean = false,
    val cardVoidPreAuthEnable: Boolean = false
)
