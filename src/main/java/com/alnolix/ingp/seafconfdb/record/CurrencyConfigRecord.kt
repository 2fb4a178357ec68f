/*
 * One currency row keyed by index, holding a numeric and text code, an exponent, and amount limits
 * for each transaction kind.
 */
package com.alnolix.ingp.seafconfdb.record

interface CurrencyConfigRecord
{
    var index: Long
    // Every amount and limit is a nullable Long, stored next to currencyExponent, with no unit
    // conversion done here.
    var currencyCodeNumeric: Long?
    var currencyExponent: Long?
    var currencyCodeText: String?
    var minAmount: Long?
    var maxAmount: Long?
    var cashBackMaxAmount: Long?
    var offlineSaleMaxAmount: Long?
    var cashMaxAmount: Long?
    var refundLimitRequirePassword: Long?
    var refundMaxAmount: Long?
    var terminalFloorLimit: Long?

    var clessFloorLimit: Long?
    var clessCvmRequiredLimit: Long?
    var clessTxnLimit: Long?
    var clessTxnLimitDvc: Long?
}
