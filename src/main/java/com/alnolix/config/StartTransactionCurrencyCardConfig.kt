/*
 * Immutable bundle of one currency's card limits, its text and numeric codes and its exponent,
 * used when starting a transaction.
 */
package com.alnolix.config

data class StartTransactionCurrencyCardConfig(
    val indexOfCurrency: Int,
    val qpsFloorLimit: Long,
    val clessCvmRequiredLimit: Long,
    val emvTerminalFloorLimit: Long,
    val currencyCodeText: String,
    val currencyCodeNumeric: Long,
    val currencyExponent: Long,
    val clessFloorLimit: Long,
    val clessTxnLimit: Long,
    val clessTxnLimitDvc: Long
)
